/*
 * Checks SelectBox. The one-argument constructor inflates its own item layout; the six-argument
 * one takes checked and unchecked icons, two item layouts and a focus background. A checked box
 * shows a popup with its text and checked icon. The popup hides while the box has focus and
 * returns when focus moves elsewhere. Each box owns a separate popup, so checking another box
 * leaves the first open.
 */
package com.evvator.tv.erge.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.beva.tv.erge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectBoxTest {

	@Test
	public void checkedBoxKeepsItsOwnPopWhileUnfocused() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(new SelectBox(a).findViewById(R.id.selectBoxText) instanceof TextView); // its own item layout
		SelectBox box = new SelectBox(a, R.drawable.vip_img, R.drawable.hot_img, R.layout.select_box_item,
				R.layout.select_box_item, R.drawable.focus_bg);
		SelectBox other = new SelectBox(a, R.drawable.vip_img, R.drawable.hot_img, R.layout.select_box_item,
				R.layout.select_box_item, R.drawable.focus_bg);
		LinearLayout row = new LinearLayout(a);
		row.addView(box);
		row.addView(other);
		a.setContentView(row);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView icon = (ImageView) box.findViewById(R.id.selectBoxIcon);
		// An unchecked box shows the second drawable passed in, hot_img.
		assertEquals(R.drawable.hot_img, shadowOf(icon.getDrawable()).getCreatedFromResId());

		box.setText("songs");
		box.setChecked();
		// The popup shown by setChecked is the most recent one the application saw.
		PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		assertEquals("songs", ((TextView) pop.getContentView().findViewById(R.id.selectBoxText)).getText().toString());
		ImageView popIcon = (ImageView) pop.getContentView().findViewById(R.id.selectBoxIcon);
		assertEquals(R.drawable.vip_img, shadowOf(popIcon.getDrawable()).getCreatedFromResId());
		other.setText("cartoons");
		other.setChecked(); // each box has its own Pop
		assertTrue(pop.isShowing());

		box.setFocusableInTouchMode(true);
		other.setFocusableInTouchMode(true);
		box.requestFocus();
		// Focusing the checked box hides its popup and gives the box the focus background instead.
		assertFalse(pop.isShowing());
		assertEquals(R.drawable.focus_bg, shadowOf(box.getBackground()).getCreatedFromResId());
		other.requestFocus();
		// When focus moves to the other box, the popup shows again.
		assertTrue(pop.isShowing());
	}
}
