/*
 * Checks the second page of search results built from a 13-song playlist: the corner tag each grid
 * cell shows, the frame the picture gets on focus, and the player intent a click starts. The
 * backend is started once for the class. Each test first clears the click manager's static
 * instance and the shared account, so neither carries over from another test.
 */
package com.evvator.tv.erge.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beva.tv.erge.R;
import com.evvator.backend.Backend;
import com.evvator.tv.erge.TestSupport;
import com.evvator.tv.erge.VideoViewPlayingActivity;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.util.VideoClickManger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SearchResultGridViewAdapterTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Before
	public void reset() {
		// VideoClickManger keeps the first context it was given in this static field; clearing it
		// makes this test's new application build its own.
		TestSupport.forget(VideoClickManger.class, "VideoClickManger");
		Constant.account = null;
	}

	/**
	 * Returns "gone" when the tag image is hidden, otherwise the resource entry name of the
	 * drawable it was set from, such as "hot_img".
	 */
	private static String tag(View item) {
		ImageView tag = (ImageView) item.findViewById(R.id.tag);
		return tag.getVisibility() == View.GONE ? "gone" : item.getResources()
				.getResourceEntryName(shadowOf(tag.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pageShowsTagsAndClickPlaysFromPlaylist() {
		TestSupport.startApp();
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ArrayList<VideoBean> all = new ArrayList<VideoBean>();
		// Only songs 8 to 12 reach the page: 8 has fee_type 2, 9 is hot, 10 is both hot and new,
		// 11 has no mark and 12 is new.
		for (int i = 0; i < 13; i++) {
			VideoBean song = new VideoBean();
			song.setName("song" + i);
			song.setFee_type(i == 8 ? 2 : 1);
			song.setHot(i == 9 || i == 10);
			song.setIsnew(i == 10 || i == 12);
			all.add(song);
		}
		Constant.PLAYLIST = all;
		SearchResultGridViewAdapter adapter = new SearchResultGridViewAdapter(a);
		adapter.setCurPage(1);
		// The five songs of the sublist are positions 0 to 4 of the adapter, while
		// Constant.PLAYLIST still holds all 13.
		adapter.setVideoList(all.subList(8, 13));
		GridView grid = new GridView(a);
		View[] items = new View[5];
		String tags = "";
		for (int i = 0; i < 5; i++) {
			items[i] = adapter.getView(i, null, grid);
			tags += tag(items[i]) + " ";
		}
		// Traced per cell: song8 gives vip_img, song9 hot_img, song10 new_img (so new wins over
		// hot), song11 no tag, song12 new_img.
		assertEquals("vip_img hot_img new_img gone new_img ", tags);
		assertEquals("song11", ((TextView) items[3].findViewById(R.id.text)).getText().toString());
		// items[2] was tagged new_img; reused as the convertView for the unmarked song11, its tag
		// must be hidden again.
		assertEquals("gone", tag(adapter.getView(3, items[2], grid))); // reused view loses its mark

		View img = items[1].findViewById(R.id.img);
		// Gaining focus swaps the picture's background to the focused frame; losing it restores
		// the unfocused one.
		items[1].getOnFocusChangeListener().onFocusChange(items[1], true);
		assertEquals(R.drawable.productimg_focuse, shadowOf(img.getBackground()).getCreatedFromResId());
		assertTrue(((ImageView) img).getCropToPadding()); // a picture that fills the box leaves the frame
		items[1].getOnFocusChangeListener().onFocusChange(items[1], false);
		assertEquals(R.drawable.productimg_unfocuse, shadowOf(img.getBackground()).getCreatedFromResId());

		// Cell 4 is song12; playpoint 12 is its index in the whole playlist, and the intent
		// carries that full list rather than the five-song page.
		items[4].performClick();
		Intent play = shadowOf(a.getApplication()).getNextStartedActivity();
		assertEquals(VideoViewPlayingActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(12, play.getIntExtra("playpoint", -1));
		assertEquals(all, play.getSerializableExtra("playlist"));
	}
}
