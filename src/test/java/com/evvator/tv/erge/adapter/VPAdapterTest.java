package com.evvator.tv.erge.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.beva.tv.erge.R;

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
		VPAdapter adapter = new VPAdapter(3, pages);
		pager.setAdapter(adapter);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, adapter.getCount());
		assertEquals(pager, pages.get(1).getParent());
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(pager, pages.get(2).getParent());
		assertNull(pages.get(0).getParent()); // destroyed off screen
		assertEquals(R.drawable.ic_indicator, adapter.getIconResId(2));
	}
}
