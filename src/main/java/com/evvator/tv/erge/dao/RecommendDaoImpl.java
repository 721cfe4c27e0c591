/*
 * Loads home recommendation entries, keeps those whose channel rules admit this app's channel, and
 * hands the list to a LoadRecommendListener. loadRecommend starts a 5000 ms fallback timer and,
 * when online, a GET request. An answer from the request cancels the timer and parses the body
 * through parseObject. Failure, offline state or the firing timer instead parse the cached body
 * through getLocalData. The cache entry is keyed by the banner URL, so cached and fresh bodies
 * share one envelope with a "data" array.
 */
package com.evvator.tv.erge.dao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.apps.mobile.bevaframework.util.Logger;
import com.evvator.tv.erge.bean.RecommendBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.RecommendDao;
import com.evvator.tv.erge.util.ACache;
import com.evvator.tv.erge.util.NetUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RecommendDaoImpl implements RecommendDao {
	public static String TAG = "RecommendDaoImpl";

	@Override
	public void loadRecommend(final LoadRecommendListener listener) {
		// onStart comes before any network or cache work, so the listener sees it even when no
		// onEnd follows.
		listener.onStart();
		final ACache cache = ACache.get(BaseApplication.getInstance());
		final TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// 超过5S加载本地数据
				getLocalData(BaseApplication.getInstance(), listener, cache);
			}
		};
		Timer timer = new Timer();
		// A 5000 ms fallback to cached data while the request is pending; each answer of the
		// request, and the offline path, cancels it.
		timer.schedule(task, 5000);
		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {// 判断网络状态
			AsyncHttpClient client = new AsyncHttpClient();
			// Retries with a 1000 ms retry interval can push the answer past the 5000 ms timer, in
			// which case the cached list is delivered first.
			client.setMaxRetriesAndTimeout(3, 1000);
			client.get(Constant.getHomeBannerUrl(), new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					task.cancel();
					timer.cancel();
					// The body is cached only once it parses; a body that fails keeps the last good
					// cache entry and falls back to it.
					try {
						parseObject(BaseApplication.getInstance(), listener, new String(responseBody));
						cache.put(Constant.getHomeBannerUrl(), new String(responseBody));
					} catch (JSONException e) {
						e.printStackTrace();
						getLocalData(BaseApplication.getInstance(), listener, cache);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					task.cancel();
					timer.cancel();
					getLocalData(BaseApplication.getInstance(), listener, cache);
				}
			});
		} else {
			task.cancel();
			timer.cancel();
			getLocalData(BaseApplication.getInstance(), listener, cache);
		}
	}

	/**
	 * A missing "data" key throws JSONException to the caller, which then falls back to the cache;
	 * an empty filtered list is still passed to onEnd.
	 */
	private void parseObject(Context mContext, LoadRecommendListener listener, String responseBody) throws JSONException {
		JSONObject jsonObject = new JSONObject(responseBody);
		String data = jsonObject.getString("data");

		Logger.i(TAG, "推荐位数据:" + data);
		RecommendBean[] apps = JSON.parseObject(data, RecommendBean[].class);
		List<RecommendBean> recommendList = new ArrayList<RecommendBean>();

		// Add runs before remove, so the ignore list wins: with channel "a,b", ignore_channel "b"
		// and current channel "B", the entry is added and then removed.
		for (int i = 0; i < apps.length; i++) {
			if (isContains(mContext, apps[i])) {
				recommendList.add(apps[i]);
			}
			if (isIgnoreContains(mContext, apps[i])) {
				recommendList.remove(apps[i]);
			}
		}
		listener.onEnd(recommendList);
	}

	/**
	 * 未指定渠道时所有渠道显示
	 */
	private boolean isContains(Context mContext, RecommendBean app) {
		// Names are not trimmed after splitting, so a channel list "a, b" yields " b" and does not
		// match the channel "b".
		if (app.getChannel() != null) {
			// Matches one name of the comma-separated list, ignoring case.
			return Arrays.asList(app.getChannel().toLowerCase().split(",")).contains(getUmengChannel(mContext).toLowerCase());
		} else {
			return true;
		}
	}

	/**
	 * 当前渠道是否在忽略渠道中
	 */
	private boolean isIgnoreContains(Context mContext, RecommendBean app) {
		if (app.getIgnore_channel() != null) {
			return Arrays.asList(app.getIgnore_channel().toLowerCase().split(",")).contains(getUmengChannel(mContext).toLowerCase());
		} else {
			return false;
		}
	}

	/**
	 * A cached body that fails to parse is printed and dropped, so then, as with an empty cache,
	 * no onEnd is sent.
	 */
	private void getLocalData(Context mContext, LoadRecommendListener listener, ACache cache) {
		try {
			String result = cache.getAsString(Constant.getHomeBannerUrl());
			if (!TextUtils.isEmpty(result)) {
				parseObject(mContext, listener, result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String getUmengChannel(Context mContext) {
		String channel = null;
		try {
			ApplicationInfo info = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(),
					PackageManager.GET_META_DATA);
			// String.valueOf turns a missing UMENG_CHANNEL key into the text "null"; a
			// NameNotFoundException leaves the result null.
			channel = String.valueOf(info.metaData.get("UMENG_CHANNEL"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return channel;
	}
}
