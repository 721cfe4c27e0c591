/*
 * Checks that VPAdapter, given a count of 3 and four views, exposes three pages. It places each
 * page's view in the pager as the page is instantiated and takes it out again once the page is
 * beyond the pager's reach. A ViewPagerIndicator IconPageIndicator tied to the pager builds one
 * icon per page from the adapter and marks the current one as selected.
 */
package com.evvator.tv.erge.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beva.tv.erge.R;
import com.viewpagerindicator.IconPageIndicator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VPAdapterTest {

	@Test
	public void pagerShowsGivenViewsWithIcon() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		List<View> pages = new ArrayList<View>();
		for (int i = 0; i < 4; i++) {
			pages.add(new TextView(a));
		}
		ViewPager pager = new ViewPager(a);
		a.setContentView(pager);
		// The count 3 is passed although the list holds four views; getCount follows that number,
		// not the list size.
		VPAdapter adapter = new VPAdapter(3, pages);
		pager.setAdapter(adapter);
		IconPageIndicator indicator = new IconPageIndicator(a);
		indicator.setViewPager(pager);
		// Idling the main looper lets the pager lay out its pages and the indicator build its
		// icons.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup icons = (ViewGroup) indicator.getChildAt(0);
		assertEquals(3, icons.getChildCount());
		assertEquals(3, adapter.getCount());
		// With page 0 current, the neighbouring page 1 is already instantiated and attached to the
		// pager.
		assertEquals(pager, pages.get(1).getParent());
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(pager, pages.get(2).getParent());
		// After the jump to page 2 without animation, page 0 lies two pages away, so its view has
		// been removed from the pager.
		assertNull(pages.get(0).getParent()); // destroyed off screen
		ImageView icon = (ImageView) icons.getChildAt(2);
		assertEquals(R.drawable.ic_indicator, shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertTrue(icon.isSelected());
		assertFalse(icons.getChildAt(0).isSelected());
	}
}
