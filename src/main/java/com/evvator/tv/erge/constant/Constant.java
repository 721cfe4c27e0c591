/*
 * Holds process-wide static state and builds service addresses from the loaded configuration. Each
 * URL getter reads a field of config, and some append an id, a type or an encoded query, so config
 * must be set before any of them is called or the call throws a NullPointerException. The account,
 * scan, cookie, paid-album, play-list and weather fields are shared by all callers with no
 * locking. Only loadFont is synchronized.
 */
package com.evvator.tv.erge.constant;

import android.content.Context;
import android.graphics.Typeface;

import com.loopj.android.http.PersistentCookieStore;
import com.evvator.tv.erge.bean.Account;
import com.evvator.tv.erge.bean.AppBean;
import com.evvator.tv.erge.bean.ConfigBean;
import com.evvator.tv.erge.bean.LocalAccount;
import com.evvator.tv.erge.bean.PayedAlbumBean;
import com.evvator.tv.erge.bean.Scan;
import com.evvator.tv.erge.bean.VideoBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局常量与共享状态；各接口地址取自加载的配置config
 */
public class Constant {
	/** 配置文件地址 */
	public static final String CONFIG = "http://iface.kidsapp.example/tv/config.json";
	/** BevaCheckBox的checkimg、uncheckimg属性所在的命名空间 */
	public static final String NAMESPACE = "http://schemas.android.com/apk/res-auto";
	/** 360渠道 */
	public static final String CHANNEL_360 = "360";
	/** 移除推荐的渠道 */
	public static final String[] REMOVE_RECOMMEND_CHANNELS = { "XIAOMI", "TMALL", "DAMAI" };
	/** 字体文件（assets下） */
	private static final String FONT_PATH = "fonts/DejaVuSans.ttf";

	/** 加载的配置，由应用启动时设置 */
	public static ConfigBean config;
	public static Account account;
	public static LocalAccount localAccount;
	public static Scan scan;
	public static PersistentCookieStore myCookieStore;
	public static List<PayedAlbumBean> payedAlbumBeans;
	/** 当前播放列表 */
	public static List<VideoBean> PLAYLIST = new ArrayList<VideoBean>();
	/** 天气 */
	public static String WEATHER = "";

	/**
	 * Cached by the first loadFont call and returned by every later call, whatever context is
	 * passed then.
	 */
	private static Typeface typeface;

	/**
	 * 应用字体，只创建一次
	 */
	public static synchronized Typeface loadFont(Context context) {
		// The check runs under the class lock, so concurrent first calls still create the typeface
		// only once.
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), FONT_PATH);
		}
		return typeface;
	}

	/**
	 * 360渠道放在应用列表开头的条目
	 */
	public static AppBean get360Bean() {
		// A new bean is returned on each call. This method sets only its name.
		AppBean bean = new AppBean();
		bean.setName("360");
		return bean;
	}

	public static String getCategoryUrl() {
		return config.getPackageDataUrl();
	}

	public static String getAlbumsUrl(int id) {
		// The id is appended directly after the configured address with no separator: id 12 yields
		// that address followed by "12".
		return config.getPlaylistDataUrl() + id;
	}

	public static String getRhymeRetrievalUrl(String query) {
		try {
			// The query is URL-encoded as UTF-8 before it is appended, so a space becomes "+" and
			// each non-ASCII byte becomes a %XX escape. Java requires UTF-8 support, so the
			// wrapping RuntimeException is not expected in practice.
			return config.getSearchUrl() + URLEncoder.encode(query, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	public static String getHomeBannerUrl() {
		return config.getAndroidBannerRecommendUrl();
	}

	public static String getRecentlyUrl(int id) {
		return config.getAndroidPlaylistRecommendUrl() + id;
	}

	public static String getFlashRecommendUrl() {
		return config.getTvSplashRecommendUrl();
	}

	public static String getRankingUrl(int type) {
		return config.getTopDataUrl() + type;
	}

	public static String getAppURL() {
		return config.getAndroidAppstoreRecommendUrl();
	}

	public static String getPhoneAppURL() {
		return config.getMobileAppRecommendUrl();
	}

	public static String getOrderUrl(String channel, int month) {
		// channel is inserted as given, without encoding. Channel "360" and month 3 give the order
		// address followed by "?channel=360&open_month=3".
		return config.getVipOrderUrl() + "?channel=" + channel + "&open_month=" + month;
	}

	public static String getLoginScanUrl() {
		return config.getUuidUrl();
	}

	public static String getReloginUrl2() {
		return config.getLoginCheckUrl();
	}

	public static String getBevaAppUrl() {
		return config.getBevaAppUrl();
	}

	public static String getBevaPayTip() {
		return config.getBevaPayTip();
	}
}
