/*
 * Lays out a CoverFlow of five 100-pixel image items in a 300-pixel activity. It checks how side
 * items are dimmed and that held-key repeats are limited to one per 800 ms.
 */
package com.evvator.tv.erge.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoverFlowTest {

	private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
	private final CoverFlow flow = new CoverFlow(a, Robolectric.buildAttributeSet().build());

	/**
	 * Reads the red scale, the first entry of the child's color matrix, as its brightness; 1 means
	 * not dimmed.
	 */
	private float brightness(int child) {
		ColorMatrix m = new ColorMatrix();
		((ColorMatrixColorFilter) ((ImageView) flow.getChildAt(child)).getColorFilter()).getColorMatrix(m);
		return m.getArray()[0];
	}

	@Test
	public void sideItemsTurnAndDarken() {
		flow.setAdapter(new ArrayAdapter<Integer>(a, 0, new Integer[] { 0, 1, 2, 3, 4 }) {
			@Override
			public View getView(int p, View v, ViewGroup g) {
				ImageView image = new ImageView(a);
				image.setLayoutParams(new Gallery.LayoutParams(100, 100));
				return image;
			}
		});
		// Zero spacing puts neighbours exactly one item width apart, which the 200 left offset
		// below relies on.
		flow.setSpacing(0);
		a.setContentView(flow, new ViewGroup.LayoutParams(300, 100));
		shadowOf(Looper.getMainLooper()).idle();
		// One draw pass is needed before the color filters read below are checked.
		flow.draw(new Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888)));
		assertEquals(100, flow.getSelectedView().getLeft()); // centered item 0
		assertEquals(1f, brightness(0), 0.001f);
		assertEquals(200, flow.getChildAt(1).getLeft()); // one width off: 20 degrees
		// Item 1 is dimmed by its angle over 100.8: 20 degrees gives 1 - 20/100.8, about 0.802.
		assertEquals(1 - 20 / 100.8f, brightness(1), 0.001f);
	}

	@Test
	public void heldKeyRepeatsPassOncePer800ms() throws Exception {
		List<Integer> keys = new ArrayList<Integer>();
		// Records the repeat count of each event that gets through the throttle.
		flow.setOnKeyListener((v, code, e) -> keys.add(e.getRepeatCount()));
		KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		flow.dispatchKeyEvent(down);
		// Repeat 1 comes straight after the down and is dropped. After the 850 ms pause repeat 2
		// passes, giving [0, 2].
		flow.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 0, 1));
		Thread.sleep(850);
		flow.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, 0, 2));
		assertEquals("[0, 2]", keys.toString());
	}
}
