/*
 * Loads splash-screen recommendations, filters them by this app's channel and delivers only the
 * first kept entry to a SplashRecommendListener. loadSplash races a 1000 ms cache-fallback timer
 * against a GET request. An answer cancels the timer and parses the reply through parseObject.
 * Failure, offline state or the firing timer parse the cached body through getLocalData. The
 * current channel name comes from ChanelUtils.getUmengChannel.
 */
package com.evvator.tv.erge.dao;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.util.ChanelUtils;
import com.evvator.apps.mobile.bevaframework.util.Logger;
import com.evvator.tv.erge.bean.SplashRecommendBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.SplashRecommendDao;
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

public class SplashRecommendDaoImpl implements SplashRecommendDao {

	public static final String TAG = "SplashRecommendDaoImpl";

	@Override
	public void loadSplash(final SplashRecommendListener listener) {
		listener.onStart();
		final ACache cache = ACache.get(BaseApplication.getInstance());
		// The same string serves as request address and cache key, and getLocalData reads the key
		// again from Constant, so both must stay equal.
		final String url = Constant.getFlashRecommendUrl();
		Log.i(TAG, TAG + "--url" + url);
		final TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// 超过1S加载本地数据
				getLocalData(listener, cache);
			}
		};
		Timer timer = new Timer();
		// The cache fallback fires after 1000 ms unless an answer of the request, or the offline
		// path, cancels it first; a slower success can deliver a second onEnd.
		timer.schedule(task, 1000);

		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {// 判断网络状态
			AsyncHttpClient client = new AsyncHttpClient();
			// Retries can push the answer past the 1000 ms timer, in which case the cached entry
			// is shown first.
			client.setMaxRetriesAndTimeout(3, 1000);
			client.get(url, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					Log.i(TAG, "onSuccess");
					task.cancel();
					timer.cancel();
					String str = new String(responseBody);
					try {
						// The cache is written only after a successful parse, so a bad reply never
						// replaces good cached data and falls back to it.
						parseObject(listener, str);
						Log.i(TAG, str);
						cache.put(url, str);
					} catch (JSONException e) {
						e.printStackTrace();
						getLocalData(listener, cache);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					Log.i(TAG, "onFailure");
					task.cancel();
					timer.cancel();
					getLocalData(listener, cache);
				}
			});
		} else {
			Log.i(TAG, "checkNetWork fail");
			task.cancel();
			timer.cancel();
			getLocalData(listener, cache);
		}
	}

	/**
	 * A missing "data" key throws JSONException to the caller, which falls back to the cache.
	 */
	private void parseObject(SplashRecommendListener listener, String responseBody) throws JSONException {
		String data = null;
		JSONObject jsonObject = new JSONObject(responseBody);
		data = jsonObject.getString("data");

		Logger.i(TAG, "推荐位数据:" + data);
		SplashRecommendBean[] apps = JSON.parseObject(data, SplashRecommendBean[].class);
		List<SplashRecommendBean> recommendList = new ArrayList<SplashRecommendBean>();

		// Example: entries A (channel null), B (ignore_channel "x") and C (channel "y") with
		// current channel "x": A is kept, B is added then removed, C is never added, so onEnd gets
		// A.
		for (int i = 0; i < apps.length; i++) {
			if (isContains(apps[i])) {
				recommendList.add(apps[i]);
			}
			if (isIgnoreContains(apps[i])) {
				recommendList.remove(apps[i]);
			}
		}
		// With no entry left, onEnd is not called at all.
		if (recommendList.size() > 0) {
			listener.onEnd(recommendList.get(0));
		}
	}

	/**
	 * 未指定渠道时所有渠道显示
	 */
	private boolean isContains(SplashRecommendBean app) {
		Log.i(TAG, "app.getChannel()===" + app.getChannel());
		if (app.getChannel() != null) {
			// Names are compared after lowercasing but without trimming, so a list "a, b" does not
			// match the channel "b".
			return Arrays.asList(app.getChannel().toLowerCase().split(",")).contains(ChanelUtils.getUmengChannel().toLowerCase());
		} else {
			return true;
		}
	}

	/**
	 * 当前渠道是否在忽略渠道中
	 */
	private boolean isIgnoreContains(SplashRecommendBean app) {
		Log.i(TAG, "app.getIgnore_channel()===" + app.getIgnore_channel());
		if (app.getIgnore_channel() != null) {
			// A null ignore list excludes nothing; otherwise the same comma-list test as
			// isContains applies.
			return Arrays.asList(app.getIgnore_channel().toLowerCase().split(",")).contains(ChanelUtils.getUmengChannel().toLowerCase());
		} else {
			return false;
		}
	}

	/**
	 * Read or parse errors are printed and dropped; with nothing cached the listener receives no
	 * onEnd.
	 */
	private void getLocalData(SplashRecommendListener listener, ACache cache) {
		Log.i(TAG, "getLocalData");
		try {
			String result = cache.getAsString(Constant.getFlashRecommendUrl());
			Log.i(TAG, "config = " + result);
			if (!TextUtils.isEmpty(result)) {
				parseObject(listener, result);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
