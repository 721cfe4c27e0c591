/*
 * Tests the catalogue loaders against the local Backend, each called through Answer.load. Two
 * steps recur: results are turned into JSON and one field of each entry is joined with commas, so
 * order counts. Loaders that depend on the channel are checked again after TestSupport.setChannel
 * changes the UMENG_CHANNEL meta-data. The offline tests stop the backend or clear the active
 * network and expect exactly the JSON of the online run, served from the cache. Tests that point a
 * Constant.config URL elsewhere restore it in a finally block, since later loads read the same
 * config object.
 */
package com.evvator.tv.erge.dao;

import static com.evvator.tv.erge.dao.Answer.dao;
import static com.evvator.tv.erge.dao.Answer.load;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvator.backend.Backend;
import com.evvator.tv.erge.TestSupport;
import com.evvator.tv.erge.bean.AppGroupBean;
import com.evvator.tv.erge.bean.ChargeAlbumBean;
import com.evvator.tv.erge.bean.ConfigBean;
import com.evvator.tv.erge.bean.RecentlyBean;
import com.evvator.tv.erge.bean.SplashRecommendBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.*;
import com.evvator.tv.erge.util.ACache;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/** The catalogue loaders (jobs 9-20) against the backend, with their offline cache and channel rules. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueDaoTest {

	@BeforeClass
	public static void backend() {
		Backend.start();
	}

	@Before
	public void setUp() {
		TestSupport.startApp();
		// The charge loader keeps the purchase list in this field once read; purchaseMarks shows
		// it is then used instead of the preference.
		Constant.payedAlbumBeans = null;
	}

	/**
	 * fastjson turns the bean array or list into a JSONArray; the chosen key of each entry is
	 * joined in order, for example "小星星,两只老虎,小兔子乖乖".
	 */
	private static String names(Object beans, String key) {
		return ((JSONArray) JSON.toJSON(beans)).stream().map(o -> ((JSONObject) o).getString(key))
				.collect(Collectors.joining(","));
	}

	private ConfigBean config() {
		return load(ConfigDao.LoadConfigListener.class, l -> dao(ConfigDao.class).loadConfig(l));
	}

	private Object recommend() {
		return load(RecommendDao.LoadRecommendListener.class, l -> dao(RecommendDao.class).loadRecommend(l));
	}

	private SplashRecommendBean splash() {
		return load(SplashRecommendDao.SplashRecommendListener.class, l -> dao(SplashRecommendDao.class).loadSplash(l));
	}

	private Object ranking() {
		return load(RankingDao.LoadRankingListener.class, l -> dao(RankingDao.class).loadRanking(1, l));
	}

	private RecentlyBean recently() {
		return load(RecentlyDao.LoadRecentlyListener.class, l -> dao(RecentlyDao.class).loadRecently(1, l));
	}

	private Object albums() {
		return load(AlbumsDao.LoadAlbumsDaoListener.class, l -> dao(AlbumsDao.class).loadAlbumsDao(1, l));
	}

	private Object songs() {
		return load(SongsDao.LoadSongsDaoListener.class, l -> dao(SongsDao.class).loadSongsDao(11, l));
	}

	/**
	 * The preferences are passed so the loader can read the "payedalbum" entry.
	 */
	private ChargeAlbumBean[] charge(SharedPreferences prefs) {
		return load(ChargeAlbumsDao.LoadChargeAlbumsDaoListener.class, l -> dao(ChargeAlbumsDao.class).loadAlbumsDao(prefs, l));
	}

	private Object categories() {
		return load(ResourcesDao.LoadCateroryListener.class, l -> dao(ResourcesDao.class).loadCaterory(l));
	}

	private Object search() {
		return load(SearchDao.LoadSearchListener.class, l -> dao(SearchDao.class).loadSearch("小", l));
	}

	private AppGroupBean apps() {
		return load(AppDao.LoadAppListener.class, l -> dao(AppDao.class).loadApp(l));
	}

	/**
	 * The whole Answer is returned because callers need the callback name as well as the value;
	 * onFail here also carries data.
	 */
	private Answer phoneApps() {
		Answer a = new Answer();
		dao(PhoneAppDao.class).loadApp(a.listener(PhoneAppDao.LoadPhoneAppListener.class));
		a.get();
		return a;
	}

	/**
	 * The "erge" preferences with mode 0, the private mode.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("erge", 0);
	}

	@Test
	public void loadsConfig() {
		assertEquals("http://iface.kidsapp.example/tv/playlist?id=", config().getPlaylistDataUrl());
	}

	@Test
	public void recommendByChannel() {
		// Only the second entry depends on the channel: the default gives "童趣儿歌手机版", XIAOMI gives
		// "会员专区".
		assertEquals("小星星,童趣儿歌手机版", names(recommend(), "recommend_title"));
		TestSupport.setChannel("XIAOMI");
		assertEquals("小星星,会员专区", names(recommend(), "recommend_title"));
	}

	@Test
	public void splashByChannel() {
		assertEquals("欢迎来到童趣儿歌", splash().getRecommend_title());
		TestSupport.setChannel("XIAOMI");
		assertEquals("会员限时开通", splash().getRecommend_title());
	}

	@Test
	public void loadsRanking() {
		assertEquals("两只老虎,小星星,拔萝卜,ABC Song", names(ranking(), "name"));
	}

	@Test
	public void loadsRecently() {
		assertEquals("找朋友,拔萝卜,数鸭子,小兔子乖乖,两只老虎,小星星", names(recently().getItem(), "name"));
	}

	@Test
	public void loadsAlbums() {
		assertEquals("宝宝最爱,童谣精选", names(albums(), "name"));
	}

	@Test
	public void loadsSongs() {
		assertEquals("小星星,两只老虎,小兔子乖乖", names(songs(), "name"));
	}

	/** The first load: no purchases in memory and no "payedalbum" preference. */
	@Test
	public void chargeAlbums() {
		ChargeAlbumBean[] albums = charge(prefs());
		assertEquals("album_11,album_12,album_21", names(albums, "item_code"));
		// With no purchase data, none of the three albums is marked as paid.
		assertFalse(albums[0].isIsPayed() || albums[1].isIsPayed() || albums[2].isIsPayed());
	}

	@Test
	public void purchaseMarks() {
		// One purchased album, album_12, with its end date; the loader copies that date into the
		// matching album's end time.
		prefs().edit().putString("payedalbum", "{\"data\":[{\"item_code\":\"album_12\",\"end_time_fmt\":\"2030-01-31\"}]}").commit();
		ChargeAlbumBean[] albums = charge(prefs());
		assertTrue(albums[1].isIsPayed());
		assertEquals("2030-01-31", albums[1].getEnd_time());
		assertFalse(albums[0].isIsPayed() || albums[2].isIsPayed());
		// the list read from the preference is kept in memory and used from then on
		prefs().edit().clear().commit();
		// The preference is now empty, and the kept list's only entry is changed to album_21. The
		// mark moving to the third album shows that the list in memory is what gets read.
		Constant.payedAlbumBeans.get(0).setItem_code("album_21");
		albums = charge(prefs());
		assertTrue(albums[2].isIsPayed() && !albums[1].isIsPayed());
	}

	@Test
	public void loadsCategories() {
		assertEquals("经典儿歌,英文儿歌", names(categories(), "name"));
	}

	@Test
	public void loadsSearch() {
		assertEquals("小星星,小兔子乖乖", names(search(), "name"));
	}

	@Test
	public void appGroups360OrNot() {
		AppGroupBean groups = apps();
		assertEquals("童趣动画,童趣故事", names(groups.getHot_apps(), "name"));
		assertEquals("童趣识字", names(groups.getRecommend(), "name"));
		// the 360 store answers the groups bare, not in a "data" wrapper
		String url = Constant.config.getAndroidAppstoreRecommendUrl();
		// The ?src=360 address and the 360 channel are set together; the address is restored in
		// finally.
		Constant.config.setAndroidAppstoreRecommendUrl(url + "?src=360");
		try {
			TestSupport.setChannel("360");
			assertEquals("童趣动画,童趣故事", names(apps().getHot_apps(), "name"));
		} finally {
			Constant.config.setAndroidAppstoreRecommendUrl(url);
		}
	}

	@Test
	public void phoneAppsFailWithCache() {
		Answer online = phoneApps();
		// Online the loader answers onEnd with the two phone apps.
		assertEquals("onEnd", online.callback);
		assertEquals("童趣儿歌手机版,童趣故事手机版", names(online.value, "name"));
		Backend.stop();
		try {
			Answer failed = phoneApps();
			assertEquals("onFail", failed.callback);
			// With the backend stopped it answers onFail, carrying the same data as the online
			// answer; the two are compared as JSON text.
			assertEquals(JSON.toJSONString(online.value), JSON.toJSONString(failed.value));
		} finally {
			Backend.start();
		}
	}

	/** A failed or offline banner or splash load answers once from the cache; its cache timer is cancelled. */
	@Test
	public void cacheFallbackAnswersOnce() throws InterruptedException {
		// These first loads fill the cache under the real addresses.
		recommend();
		splash();
		String banner = Constant.config.getAndroidBannerRecommendUrl(), start = Constant.config.getTvSplashRecommendUrl();
		ACache cache = ACache.get(RuntimeEnvironment.getApplication());
		// paths the backend answers 404, with the good answers cached under them
		cache.put(banner + "/gone", cache.getAsString(banner));
		cache.put(start + "/gone", cache.getAsString(start));
		Constant.config.setAndroidBannerRecommendUrl(banner + "/gone");
		Constant.config.setTvSplashRecommendUrl(start + "/gone");
		try {
			Answer[] loads = { new Answer(), new Answer(), new Answer(), new Answer() };
			for (int i = 0; i < loads.length; i++) {
				// Loads 0 and 1 meet the 404; loads 2 and 3 run with no active network. Even loads
				// are banners, odd loads are splashes.
				if (i == 2) {
					Answer.offline();
				}
				if (i % 2 == 0) {
					dao(RecommendDao.class).loadRecommend(loads[i].listener(RecommendDao.LoadRecommendListener.class));
				} else {
					dao(SplashRecommendDao.class).loadSplash(loads[i].listener(SplashRecommendDao.SplashRecommendListener.class));
				}
				loads[i].get();
			}
			// Waiting 5.5 s lets any cache timer still pending fire; each listener must then have
			// been called exactly once.
			Thread.sleep(5500);
			for (Answer load : loads) {
				assertEquals(1, load.answers.get());
			}
		} finally {
			Constant.config.setAndroidBannerRecommendUrl(banner);
			Constant.config.setTvSplashRecommendUrl(start);
		}
	}

	private List<String> loadAll() {
		List<Object> all = Arrays.asList(config(), recommend(), splash(), ranking(), recently(),
				albums(), songs(), charge(prefs()), categories(), apps(), phoneApps().value, search());
		// The results are compared as JSON text, so the beans need no equals of their own.
		return all.stream().map(JSON::toJSONString).collect(Collectors.toList());
	}

	/** Server down, and no network: the last answers come from the cache. */
	@Test
	public void offlineCache() {
		List<String> online = loadAll();
		Backend.stop();
		try {
			// Backend down with the network still up: every failed request falls back to the
			// cache.
			assertEquals(online, loadAll());
		} finally {
			Backend.start();
		}
		Answer.offline();
		// No active network with the backend up again gives the same answers from the cache.
		assertEquals(online, loadAll());
	}
}
