/*
 * A HorizontalScrollView whose focus scrolling keeps the first child's left and right padding
 * visible around the focused rectangle, instead of stopping at the rectangle's edge.
 */
package com.evvator.tv.erge.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class TvHorizontalScrollView extends HorizontalScrollView {

	public TvHorizontalScrollView(Context context) {
		this(context, null);
	}

	public TvHorizontalScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TvHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The right edge is tested first. With width 1000, scroll 0, rect.right 990 and right padding
	 * 40, the delta is 990+40-1000 = 30. With scroll 500, rect.left 520 and left padding 40, it is
	 * 520-40-500 = -20. With no children it is 0.
	 */
	@Override
	protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
		int scrollDelta = 0;
		if (getChildCount() == 0)
			return scrollDelta;
		int width = getWidth();
		int screenLeft = getScrollX();
		int screenRight = screenLeft + width;
		int paddingLeft=getChildAt(0).getPaddingLeft();
		int paddingRight=getChildAt(0).getPaddingRight();
		if (rect.right + paddingRight > screenRight) {
			scrollDelta = rect.right + paddingRight - screenRight;
		} else if (rect.left - paddingLeft  < screenLeft) {
			scrollDelta = rect.left -paddingLeft - screenLeft;
		} else if (rect.left < screenLeft && rect.right < screenRight) {
			scrollDelta = -rect.width();
		} else if (rect.left > screenLeft && rect.right > screenRight) {
			scrollDelta = rect.width();
		} else {
			// Cases not matched above use HorizontalScrollView's own delta.
			scrollDelta = super.computeScrollDeltaToGetChildRectOnScreen(rect);
		}
		
		return scrollDelta;
	}
}
