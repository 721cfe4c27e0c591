/*
 * Loads the app configuration from Constant.CONFIG, parsing the "data" field of the reply into a
 * ConfigBean. A good reply is cached under the same key; a failed request, a reply that breaks
 * org.json parsing, or no network all read the cached copy instead.
 */
package com.evvator.tv.erge.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.bean.ConfigBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.ConfigDao;
import com.evvator.tv.erge.util.ACache;
import com.evvator.tv.erge.util.NetUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigDaoImpl implements ConfigDao {
	@Override
	public void loadConfig(final LoadConfigListener listener) {
		listener.onStart();
		final ACache cache = ACache.get(BaseApplication.getInstance());
		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {
			AsyncHttpClient client = new AsyncHttpClient();
			// Up to three retries with no pause between them.
			client.setMaxRetriesAndTimeout(3, 0);
			client.get(Constant.CONFIG, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						JSONObject jsonObject = new JSONObject(new String(responseBody));
						String data = jsonObject.getString("data");
						ConfigBean bean = JSON.parseObject(data, ConfigBean.class);
						// Cached once it parses. A JSON error keeps the last good copy and falls
						// back to it; an empty cache gives no callback at all.
						cache.put(Constant.CONFIG, new String(responseBody));
						listener.onEnd(bean);
					} catch (JSONException e) {
						e.printStackTrace();
						// Calls this handler's own onFailure, so a bad reply is handled like a
						// failed request and never reaches the listener directly.
						onFailure(statusCode, headers, responseBody, e);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					try {
						String info = cache.getAsString(Constant.CONFIG);
						if(!TextUtils.isEmpty(info)){
							JSONObject jsonObject = new JSONObject(info);
							// getString returns the data value as text, whether the server sent an
							// object or a string holding one, and fastjson then maps its fields
							// onto ConfigBean.
							String data = jsonObject.getString("data");
							ConfigBean bean = JSON.parseObject(data, ConfigBean.class);
							listener.onEnd(bean);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// Offline, the same cache parse runs on the caller's thread, so onEnd fires before
			// loadConfig returns.
			try {
				String info = cache.getAsString(Constant.CONFIG);
				if(!TextUtils.isEmpty(info)){
					JSONObject jsonObject = new JSONObject(info);
					String data = jsonObject.getString("data");
					ConfigBean bean = JSON.parseObject(data, ConfigBean.class);
					listener.onEnd(bean);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
