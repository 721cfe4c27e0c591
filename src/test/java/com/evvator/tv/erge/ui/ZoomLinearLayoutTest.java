/*
 * Checks ZoomLinearLayout's drawing order: four 10×10 children each record their index when drawn,
 * child 1 is made current, and after measure and layout a single draw is asserted.
 */
package com.evvator.tv.erge.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZoomLinearLayoutTest {

	@Test
	public void currentChildIsDrawnLast() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ZoomLinearLayout zoom = new ZoomLinearLayout(a, Robolectric.buildAttributeSet().build());
		final List<Integer> drawn = new ArrayList<Integer>();
		for (int i = 0; i < 4; i++) {
			final int n = i;
			zoom.addView(new View(a) {
				@Override
				protected void onDraw(Canvas canvas) {
					drawn.add(n);
				}
			}, new LinearLayout.LayoutParams(10, 10));
		}
		zoom.setCurrentPosition(1);
		zoom.measure(0, 0);
		zoom.layout(0, 0, 40, 10);
		zoom.draw(new Canvas(Bitmap.createBitmap(40, 10, Bitmap.Config.ARGB_8888)));
		// The expected order is child 0, then 3 and 2, with current child 1 drawn last so it
		// paints over the others.
		assertEquals("[0, 3, 2, 1]", drawn.toString());
	}
}
