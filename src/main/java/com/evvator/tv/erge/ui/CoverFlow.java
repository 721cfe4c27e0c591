/*
 * A Gallery that imitates a 3D cover-flow look. Each child's static transformation pushes it back
 * and dims it in proportion to its distance from the gallery's horizontal center, which
 * onSizeChanged caches. A custom drawing order paints the middle children last. Held-down keys are
 * throttled to one every 800 ms, an external key listener sees each event first, and moveNext
 * reaches Gallery's non-public step method through reflection.
 */
package com.evvator.tv.erge.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import java.lang.reflect.Method;

public class CoverFlow extends Gallery {

	public static final int MIN_CYCLE_NUMS = 5;

	/**
	 * Camera类的实例
	 */
	private Camera mCamera;
	/**
	 * 水平中心点
	 */
	private int mCoveflowCenter;
	/**
	 * 最大旋转角度
	 */
	private int mMaxRotationAngle = 20;
	/**
	 * 最大缩放值
	 */
	private int mMaxZoom = -300;

	/**
	 * Time of the last key event let through, updated both by fresh presses and by accepted
	 * repeats.
	 */
	long lastKeyTime;

	/**
	 * Set by leftScroll and rightScroll, and read only by getChildDrawingOrder when there are five
	 * or more children.
	 */
	private SCROLL_ORDER order = SCROLL_ORDER.SCROLL_TO_LEFT;

	enum SCROLL_ORDER {
		SCROLL_TO_RIGHT, SCROLL_TO_LEFT
	}

	@SuppressLint("NewApi")
	private void initGallery() {
		mCamera = new Camera();
		setStaticTransformationsEnabled(true);
	}

	public CoverFlow(Context context) {
		super(context);
		initGallery();
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGallery();
	}

	public CoverFlow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGallery();
	}

	private int getCenterOfCoverflow() {
		return (getWidth() - getPaddingLeft() - getPaddingRight()) / 2
				+ getPaddingLeft();
	}

	private static int getCenterOfView(View view) {
		return view.getLeft() + view.getWidth() / 2;
	}

	/**
	 * Every child is cast to ImageView, so the adapter must supply ImageViews. Returning true
	 * makes the gallery apply t when drawing the child.
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {

		final int childCenter = getCenterOfView(child);
		final int childWidth = child.getWidth();
		float rotationAngle = 0;

		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		if (childCenter == mCoveflowCenter) {
			transformImageBitmap((ImageView) child, t, 0);
		} else {
			// The angle is the center offset measured in child widths times mMaxRotationAngle: a
			// 200-pixel child whose center is 100 pixels left of the gallery center gets
			// (100/200)*20 = 10.
			rotationAngle = ((float) (mCoveflowCenter - childCenter) / childWidth) * mMaxRotationAngle;
			transformImageBitmap((ImageView) child, t, rotationAngle);
		}

		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Cached here because it depends on width and padding; until the first size change it
		// stays 0.
		mCoveflowCenter = getCenterOfCoverflow();
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Only the absolute angle is used. It shifts the camera down by a tenth of the angle, sets the
	 * z translation to mMaxZoom plus twice the angle, and scales red, green and blue by 1 -
	 * angle/100.8 while leaving alpha alone. For angle 10 that gives a y shift of 1, a z of -280
	 * and a factor of about 0.90. The pre- and post-translations make the camera matrix act about
	 * the image's center, using its layout-param size. save and restore leave the shared Camera
	 * unchanged between children.
	 */
	private void transformImageBitmap(ImageView child, Transformation t,
			float rotationAngle) {
		mCamera.save();
		final Matrix imageMatrix = t.getMatrix();
		final int imageHeight = child.getLayoutParams().height;
		final int imageWidth = child.getLayoutParams().width;
		final float rotation = Math.abs(rotationAngle);

		float zoomAmount = mMaxZoom + rotation * 2;
		mCamera.translate(0.0f, (float) (rotation * 0.1), zoomAmount);

		// 设置光线效果，渐变效果
		ColorMatrix cm = new ColorMatrix();
		float color = (1.0f - rotation / 100.8f);
		cm.set(new float[] { color, 0, 0, 0, 0, 0, color, 0, 0, 0, 0, 0, color,
				0, 0, 0, 0, 0, 1, 0 });
		child.setColorFilter(new ColorMatrixColorFilter(cm));

		mCamera.getMatrix(imageMatrix);
		imageMatrix.preTranslate(-(imageWidth / 2), -(imageHeight / 2));
		imageMatrix.postTranslate((imageWidth / 2), (imageHeight / 2));
		mCamera.restore();
	}

	public void leftScroll() {
		order = SCROLL_ORDER.SCROLL_TO_LEFT;

	}

	public void rightScroll() {
		order = SCROLL_ORDER.SCROLL_TO_RIGHT;

	}

	/**
	 * Returns which child to draw at step i. Up to two children use Gallery's order. Three are
	 * reversed when the selected position is 0. Four are drawn 0,3,2,1 when the selected position
	 * is below 2 and 0,1,3,2 otherwise. For five or more the upper part is reversed: five children
	 * give 0,1,4,3,2 in either direction, so the middle child is drawn last. Six give 0,1,2,5,4,3
	 * when scrolling left and 0,1,5,4,3,2 when scrolling right.
	 */
	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		int position = getSelectedItemPosition();
		int currentChildIndex = i;

		if (childCount <= 2) {
			currentChildIndex = super.getChildDrawingOrder(childCount, i);
		} else if (childCount == 3) {
			if (position < childCount / 2) {
				currentChildIndex = childCount - i - 1;
			}
		} else if (childCount == 4) {
			if (position < childCount / 2) {
				if (i >= 1) {
					currentChildIndex = childCount - i;
				}
			} else {
				if (i >= childCount / 2) {
					currentChildIndex = childCount - i + 1;
				}
			}
		} else {

			if (order == SCROLL_ORDER.SCROLL_TO_LEFT) {
				if (i >= childCount / 2) {
					currentChildIndex = childCount - i - 1 + (childCount / 2);
				}
			} else {
				if (childCount % 2 == 1) {
					if (i >= childCount / 2) {
						currentChildIndex = childCount - i - 1
								+ (childCount / 2);
					}
				} else {
					if (i >= childCount / 2 - 1) {
						currentChildIndex = childCount - i - 1
								+ (childCount / 2 - 1);
					}
				}
			}

		}
		return currentChildIndex;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A repeat of a held key is consumed without effect if it arrives within 800 ms of the
		// last accepted event. A fresh press always passes and resets the clock.
		if (event.getRepeatCount() > 0) {
			if (System.currentTimeMillis() - lastKeyTime < 800) {
				return true;
			} else {
				lastKeyTime = System.currentTimeMillis();
			}
		} else {
			lastKeyTime = System.currentTimeMillis();
		}
		// The listener stored by setOnKeyListener sees the key first and can consume it before
		// Gallery handles it.
		if (mOnKeyListener != null
				&& mOnKeyListener.onKey(this, event.getKeyCode(), event)) {
			return true;
		}

		return super.dispatchKeyEvent(event);
	}

	private OnKeyListener mOnKeyListener;

	/**
	 * Kept here instead of being passed to View, so the listener is called only from
	 * dispatchKeyEvent above.
	 */
	@Override
	public void setOnKeyListener(OnKeyListener l) {
		this.mOnKeyListener = l;
	}

	/**
	 * Invokes, on this view and with no arguments, every method named moveNext that Gallery itself
	 * declares. Any failure in lookup or invocation is printed and swallowed, so the call then
	 * does nothing.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void moveNext() {
		try {
			Class parent = Class.forName("android.widget.Gallery");
			Method[] methods = parent.getDeclaredMethods();
			for (Method method : methods) {
				if ("moveNext".equals(method.getName())) {
					method.setAccessible(true);
					method.invoke(this);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
