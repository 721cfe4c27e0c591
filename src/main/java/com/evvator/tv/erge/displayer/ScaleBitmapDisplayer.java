package com.evvator.tv.erge.displayer;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Scales each loaded bitmap to fit a w by h box before handing it to the image view.
 */
public class ScaleBitmapDisplayer implements BitmapDisplayer {
	private float w;
	private float h;
	
	public ScaleBitmapDisplayer(float w, float h) {
		this.w = w;
		this.h = h;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		imageAware.setImageBitmap(zoomDrawable(bitmap, w, h));
	}

	public static Bitmap zoomDrawable(Bitmap rawBitMap, float w, float h) {

		int width = rawBitMap.getWidth();
		int height = rawBitMap.getHeight();
		Matrix matrix = new Matrix();

		// Both ratios are float, so a 300x200 bitmap gives s2 = 1.5; the branch picks the side
		// that limits the fit.
		float s1 = w / h;
		float s2 = (float) width / (float) height;

		if (s1 > s2) {
			float f = w / (float) width;
			// Shrinks f by 0.1% per pass until the scaled height fits h; the factor never grows.
			while (f * height > h) {
				f = f * 0.999f;
			}
			matrix.postScale(f, f);
		} else {
			float f = h / (float) height;
			// Shrinks f by 0.1% per pass until the scaled width fits w, so the result is never
			// wider than the box.
			while (f * width > w) {
				f = f * 0.999f;
			}
			matrix.postScale(f, f);
		}
		// Filtering is on; the returned bitmap is a new object and the raw one is not recycled
		// here.
		return Bitmap.createBitmap(rawBitMap, 0, 0, width, height, matrix, true);
	}
}
