package com.evvator.tv.erge.displayer;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScaleBitmapDisplayerTest {

	/**
	 * Returns the shown bitmap's size as "WxH" for a width x height source fitted into a w x h
	 * box.
	 */
	private static String shown(int width, int height, float w, float h) {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		new ScaleBitmapDisplayer(w, h).display(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888),
				new ImageViewAware(view), LoadedFrom.NETWORK);
		Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return b.getWidth() + "x" + b.getHeight();
	}

	@Test
	public void fitsTheBox() {
		// Taller than the box: the height limits, 300 to 100 scales 200 to 66.7, shown as 67.
		assertEquals("67x100", shown(200, 300, 100, 100));
		// wider than the box: the width side limits (a raw-width loop left it 150 wide)
		assertEquals("100x67", shown(300, 200, 100, 100));
		// ratio 1.6 against the box's 1.5: integer division (1) took the height branch, 1500x938
		assertEquals("1499x937", shown(32, 20, 1500, 1000));
	}
}
