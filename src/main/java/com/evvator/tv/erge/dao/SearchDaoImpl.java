/*
 * Searches videos by a query string and delivers a VideoBean array to a LoadSearchListener. A
 * reply that parses is cached and delivered. A parse failure is handed to onFailure, which reads
 * the cached reply for the same query. Offline, that cache entry is read directly. If nothing
 * usable is cached, onEnd is never called.
 */
package com.evvator.tv.erge.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.SearchDao;
import com.evvator.tv.erge.util.ACache;
import com.evvator.tv.erge.util.NetUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDaoImpl implements SearchDao {

	@Override
	public void loadSearch(final String query_str, final LoadSearchListener listener) {
		listener.onStart();
		final ACache cache = ACache.get(BaseApplication.getInstance());
		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {// 判断网络状态
			AsyncHttpClient client = new AsyncHttpClient();
			// Up to 3 retries with a 1000 ms retry interval run before onFailure falls back to the
			// cache.
			client.setMaxRetriesAndTimeout(3, 1000);
			client.get(Constant.getRhymeRetrievalUrl(query_str), new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					VideoBean[] apps;
					try {
						JSONObject jsonstr = new JSONObject(new String(responseBody));
						String data = jsonstr.getString("data");
						apps = JSON.parseObject(data, VideoBean[].class);
						// The cache is keyed by the full query URL, so each search string has its own
						// entry; a reply that does not parse keeps the last one and falls back to it.
						cache.put(Constant.getRhymeRetrievalUrl(query_str), new String(responseBody));
						listener.onEnd(apps);
					} catch (JSONException e) {
						e.printStackTrace();
						// Reusing onFailure gives malformed replies and failed requests one shared
						// cache-fallback path.
						onFailure(statusCode, headers, responseBody, e);
					}
				}

				// When the request fails, the cached result of the same query is used.
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					try {
						String result = cache.getAsString(Constant.getRhymeRetrievalUrl(query_str));
						// A query never answered before has no entry here, so only onStart reaches
						// the listener.
						if (!TextUtils.isEmpty(result)) {
							JSONObject jsonstr = new JSONObject(new String(result));
							String data = jsonstr.getString("data");
							VideoBean[] albums = JSON.parseObject(data, VideoBean[].class);
							listener.onEnd(albums);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// The offline branch repeats onFailure's steps, so the two copies must change
			// together.
			try {
				String result = cache.getAsString(Constant.getRhymeRetrievalUrl(query_str));
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonstr = new JSONObject(new String(result));
					String data = jsonstr.getString("data");
					VideoBean[] albums = JSON.parseObject(data, VideoBean[].class);
					listener.onEnd(albums);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
