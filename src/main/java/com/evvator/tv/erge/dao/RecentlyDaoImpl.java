/*
 * Loads a RecentlyBean for a playlist id, from the network when it can and otherwise from the copy
 * cached in ACache under that playlist's URL. A good reply is parsed, cached and passed to onEnd.
 * A failed request or an unparsable reply reads the cache instead. Nothing follows onStart when
 * the cache is empty or cannot be parsed.
 */
package com.evvator.tv.erge.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.bean.RecentlyBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.RecentlyDao;
import com.evvator.tv.erge.util.ACache;
import com.evvator.tv.erge.util.NetUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RecentlyDaoImpl implements RecentlyDao {

	@Override
	public void loadRecently(int playlist, final LoadRecentlyListener listener) {
		listener.onStart();
		// Copied into a final local so the anonymous handler below can capture it.
		final int tid = playlist;
		final ACache cache = ACache.get(BaseApplication.getInstance());
		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {
			AsyncHttpClient httpClient = new AsyncHttpClient();
			// Allows up to three retries before onFailure runs.
			httpClient.setMaxRetriesAndTimeout(3, 0);
			httpClient.get(Constant.getRecentlyUrl(tid), new AsyncHttpResponseHandler() {
                @Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String data = new JSONObject(new String(responseBody)).getString("data");
						RecentlyBean recentlyBean = JSON.parseObject(data, RecentlyBean.class);
						// Cached once it parses, so later offline loads repeat the last good reply.
						cache.put(Constant.getRecentlyUrl(tid), new String(responseBody));
						listener.onEnd(recentlyBean);
					} catch (JSONException e) {
						// A parse error falls back to the cache, as a failed request does.
						e.printStackTrace();
						onFailure(statusCode, headers, responseBody, e);
					}
				}

                @Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					try {
						String json = cache.getAsString(Constant.getRecentlyUrl(tid));
						// An empty cache ends here without any onEnd, so the listener's last call
						// stays onStart.
						if (!TextUtils.isEmpty(json)) {
							String data = new JSONObject(new String(json)).getString("data");
							RecentlyBean recentlyBean = JSON.parseObject(data, RecentlyBean.class);
							listener.onEnd(recentlyBean);
						}
					} catch (JSONException e) {
						// A cached copy that no longer parses is only logged.
						e.printStackTrace();
					}

				}
			});
		} else {
			try {
				// Offline, only the cache is read; the network is not tried.
				String json = cache.getAsString(Constant.getRecentlyUrl(tid));
				if (!TextUtils.isEmpty(json)) {
					String data = new JSONObject(new String(json)).getString("data");
					RecentlyBean recentlyBean = JSON.parseObject(data, RecentlyBean.class);
					listener.onEnd(recentlyBean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
