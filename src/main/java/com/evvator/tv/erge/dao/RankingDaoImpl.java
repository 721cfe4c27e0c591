/*
 * Loads the ranked video list for a type id and caches each parsed reply in ACache under that
 * type's ranking URL. The cached copy is read back when the request fails, the reply is not JSON,
 * or the device is offline. Results go to the listener as an array through onEnd; there is no
 * separate failure callback.
 */
package com.evvator.tv.erge.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.RankingDao;
import com.evvator.tv.erge.util.ACache;
import com.evvator.tv.erge.util.NetUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingDaoImpl implements RankingDao {


	@Override
	public void loadRanking(final int type_id, final LoadRankingListener listener) {
		listener.onStart();
		// The cache key is the full ranking URL, so each type id keeps its own copy.
		final ACache cache = ACache.get(BaseApplication.getInstance());
		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {
			AsyncHttpClient httpClient = new AsyncHttpClient();
			// Allows up to three retries before onFailure runs.
			httpClient.setMaxRetriesAndTimeout(3, 0);
			httpClient.get(Constant.getRankingUrl(type_id),
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
							try {
								String data = new JSONObject(
										new String(responseBody)).getString("data");
								VideoBean[] arr = JSON.parseObject(data, VideoBean[].class);
								// Cached once it parses, so a malformed reply keeps the good copy.
								cache.put(Constant.getRankingUrl(type_id),
										new String(responseBody));
								// onEnd may receive null if data is not an array. A JSON error falls
								// back to the cache; with no usable cache, the listener never hears
								// back after onStart.
								listener.onEnd(arr);
							} catch (JSONException e) {
								e.printStackTrace();
								onFailure(statusCode, headers, responseBody, e);
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
							try {
								String json = cache
										.getAsString(Constant.getRankingUrl(type_id));
								if (!TextUtils.isEmpty(json)) {
									String data = new JSONObject(new String(
											json)).getString("data");
									// The array may be null or empty; it is passed on as it is.
									VideoBean[] arr = JSON.parseObject(data, VideoBean[].class);
									listener.onEnd(arr);
								}
							} catch (JSONException e) {
								// A cached copy that no longer parses is only logged, and onEnd is
								// not called.
								e.printStackTrace();
							}

						}
					});
		} else {
			try {
				// Offline, only the cache is read. An empty or unparsable entry ends without any
				// onEnd.
				String json = cache.getAsString(Constant.getRankingUrl(type_id));
				if(!TextUtils.isEmpty(json)){
					String data = new JSONObject(new String(
							json)).getString("data");
					VideoBean[] arr = JSON.parseObject(data, VideoBean[].class);
					listener.onEnd(arr);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
