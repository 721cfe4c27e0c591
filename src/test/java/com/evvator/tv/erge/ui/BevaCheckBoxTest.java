/*
 * Builds a BevaCheckBox from checkimg and uncheckimg attributes. Clicks toggle its state, swap the
 * drawable and notify the listener; setChecked swaps the drawable without notifying.
 */
package com.evvator.tv.erge.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.beva.tv.erge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BevaCheckBoxTest {

	@Test
	public void clickTogglesImageAndTellsListener() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		BevaCheckBox box = new BevaCheckBox(a, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.checkimg, "@drawable/vip_img")
				.addAttribute(R.attr.uncheckimg, "@drawable/hot_img").build());
		List<Boolean> heard = new ArrayList<Boolean>();
		box.setOnCheckedChangeListener(heard::add);
		box.performClick();
		assertEquals(true, box.isChecked());
		assertEquals(R.drawable.vip_img, shadowOf(box.getDrawable()).getCreatedFromResId());
		box.setChecked(false); // not told
		assertEquals(R.drawable.hot_img, shadowOf(box.getDrawable()).getCreatedFromResId());
		box.performClick();
		box.performClick();
		// Three clicks were heard. The first checks, setChecked(false) then unchecks silently, so
		// the next click checks again and the last unchecks.
		assertEquals("[true, true, false]", heard.toString());
		assertEquals(false, box.isChecked());
	}
}
