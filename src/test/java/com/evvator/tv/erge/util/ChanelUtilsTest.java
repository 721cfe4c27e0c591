/*
 * Checks ChanelUtils' channel rules: the running channel is ERGE from the manifest unless
 * TestSupport.setChannel overrides it. An entry is shown when its channel list is empty or names
 * the channel exactly, and its ignore list does not name it.
 */
package com.evvator.tv.erge.util;

import static org.junit.Assert.*;

import com.evvator.backend.Backend;
import com.evvator.tv.erge.TestSupport;
import com.evvator.tv.erge.bean.AppBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

/** Job 51: the channel rules, with the manifest's UMENG_CHANNEL (ERGE) unless a test sets it. */
@RunWith(RobolectricTestRunner.class)
public class ChanelUtilsTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	/**
	 * Builds an entry from a package, a comma-separated channel list and an ignore list; null and
	 * empty lists behave the same in these tests.
	 */
	private static AppBean app(String pkg, String channel, String ignore) {
		AppBean b = new AppBean();
		b.setPackage_name(pkg);
		b.setChannel(channel);
		b.setIgnore_channel(ignore);
		return b;
	}

	private static String names(List<AppBean> apps) {
		return apps.stream().map(AppBean::getPackage_name).collect(Collectors.joining(" "));
	}

	@Test
	public void appListsDropSelfAndOtherChannels() {
		AppBean[] apps = { app("self", null, null), app("all", "", ""), app("mine", "xiaomi,Erge", null),
				app("theirs", "XIAOMI", null), app("ignored", null, "TMALL,ERGE"), app("both", "ERGE", "ERGE") };
		// filterSelf drops only the entry whose package equals the given one; an empty package
		// matches nothing, so all six stay.
		assertEquals("all mine theirs ignored both", names(ChanelUtils.filterSelf(apps, "self")));
		assertEquals(6, ChanelUtils.filterSelf(apps, "").size());
		// filterSelfAndChannel also drops "theirs", which lists only XIAOMI, and "ignored" and
		// "both", whose ignore lists name ERGE; "mine" stays, although it spells Erge in other
		// case.
		assertEquals("all mine", names(ChanelUtils.filterSelfAndChannel(apps, "self")));
	}

	@Test
	public void showListsAreExactAndIgnoreWins() {
		assertTrue(ChanelUtils.isShow(null, null, "ERGE"));
		assertTrue(ChanelUtils.isShow("XIAOMI,ERGE", "", "ERGE"));
		// isShow matches exactly: a space after the comma or lower case fails.
		assertFalse(ChanelUtils.isShow("XIAOMI, ERGE", null, "ERGE"));
		assertFalse(ChanelUtils.isShow("erge", null, "ERGE"));
		assertFalse(ChanelUtils.isShow("", "TMALL,ERGE", "ERGE"));
		// The ignore list wins even when the channel list names ERGE.
		assertFalse(ChanelUtils.isShow("ERGE", "ERGE", "ERGE"));
	}

	@Test
	public void namedChannels() {
		assertEquals("ERGE", ChanelUtils.getUmengChannel());
		assertFalse(ChanelUtils.is360Channel());
		assertFalse(ChanelUtils.isRemovedRecommendChannel());
		// Both checks read the overridden channel; the removed-recommend set matches XIAOMI, TMALL
		// and DAMAI only in upper case.
		TestSupport.setChannel("360");
		assertTrue(ChanelUtils.is360Channel());
		for (String channel : new String[] { "XIAOMI", "TMALL", "DAMAI" }) {
			TestSupport.setChannel(channel);
			assertTrue(ChanelUtils.isRemovedRecommendChannel());
		}
		TestSupport.setChannel("xiaomi");
		assertFalse(ChanelUtils.isRemovedRecommendChannel());
	}
}
