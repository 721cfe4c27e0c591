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

/** Job 51: the channel rules, with the manifest's UMENG_CHANNEL (BEVA) unless a test sets it. */
@RunWith(RobolectricTestRunner.class)
public class ChanelUtilsTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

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
		AppBean[] apps = { app("self", null, null), app("all", "", ""), app("mine", "xiaomi,Beva", null),
				app("theirs", "XIAOMI", null), app("ignored", null, "TMALL,BEVA"), app("both", "BEVA", "BEVA") };
		assertEquals("all mine theirs ignored both", names(ChanelUtils.filterSelf(apps, "self")));
		assertEquals(6, ChanelUtils.filterSelf(apps, "").size());
		assertEquals("all mine", names(ChanelUtils.filterSelfAndChannel(apps, "self")));
	}

	@Test
	public void showListsAreExactAndIgnoreWins() {
		assertTrue(ChanelUtils.isShow(null, null, "BEVA"));
		assertTrue(ChanelUtils.isShow("XIAOMI,BEVA", "", "BEVA"));
		assertFalse(ChanelUtils.isShow("XIAOMI, BEVA", null, "BEVA"));
		assertFalse(ChanelUtils.isShow("beva", null, "BEVA"));
		assertFalse(ChanelUtils.isShow("", "TMALL,BEVA", "BEVA"));
		assertFalse(ChanelUtils.isShow("BEVA", "BEVA", "BEVA"));
	}

	@Test
	public void namedChannels() {
		assertEquals("BEVA", ChanelUtils.getUmengChannel());
		assertFalse(ChanelUtils.is360Channel());
		assertFalse(ChanelUtils.isRemovedRecommendChannel());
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
