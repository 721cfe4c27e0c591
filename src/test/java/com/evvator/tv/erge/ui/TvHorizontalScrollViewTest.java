/*
 * Lays six 100-pixel buttons in a row padded by 20 pixels on each side, inside a 300-pixel
 * TvHorizontalScrollView. It checks the scroll position after focus moves to an item.
 */
package com.evvator.tv.erge.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TvHorizontalScrollViewTest {

	@Test
	public void focusedItemScrollsInWithRowPadding() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		TvHorizontalScrollView scroll = new TvHorizontalScrollView(a);
		LinearLayout row = new LinearLayout(a);
		row.setPadding(20, 0, 20, 0);
		Button[] items = new Button[6];
		for (int i = 0; i < items.length; i++) {
			items[i] = new Button(a);
			items[i].setFocusableInTouchMode(true);
			row.addView(items[i], new LinearLayout.LayoutParams(100, 50));
		}
		scroll.addView(row);
		a.setContentView(scroll, new ViewGroup.LayoutParams(300, 50));
		shadowOf(Looper.getMainLooper()).idle();
		items[3].requestFocus(); // 320..420 plus 20 padding against 0..300
		// Item 3 ends at 420, and 20 padding more gives 440; less the 300-pixel width, that is
		// 140.
		assertEquals(140, scroll.getScrollX());
		items[1].requestFocus(); // 120 less 20 padding
		// Item 1 starts left of the current 140 offset, so the view scrolls back to leave the
		// padding's 20 pixels before it.
		assertEquals(100, scroll.getScrollX());
	}
}
