/*
 * Fetches the category list as a ResourcesBean array and hands it to a LoadCateroryListener,
 * falling back to the body cached under the category URL. When online, a reply that parses is
 * cached and delivered, and a parse failure is routed into onFailure, which reads the cache. When
 * offline, the cache is read at once with the same parsing steps.
 */
package com.evvator.tv.erge.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.bean.ResourcesBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.ResourcesDao;
import com.evvator.tv.erge.util.ACache;
import com.evvator.tv.erge.util.NetUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourcesDaoImpl implements ResourcesDao {

	@Override
	public void loadCaterory(final LoadCateroryListener listener) {
		listener.onStart();
		final ACache cache = ACache.get(BaseApplication.getInstance());
		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(Constant.getCategoryUrl(), new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					ResourcesBean[] apps;
					try {
						JSONObject jsonstr = new JSONObject(new String(responseBody));
						String data = jsonstr.getString("data");
						apps = JSON.parseObject(data, ResourcesBean[].class);
						// Cached once it parses; a malformed reply keeps the last good copy and
						// falls back to it.
						cache.put(Constant.getCategoryUrl(), new String(responseBody));
						listener.onEnd(apps);
					} catch (JSONException e) {
						e.printStackTrace();
						// Calling onFailure directly reuses its cache fallback for malformed
						// replies as well as failed requests.
						onFailure(statusCode, headers, responseBody, e);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					try {
						String result = cache.getAsString(Constant.getCategoryUrl());
						// TextUtils.isEmpty covers both a null and an empty entry; in either case
						// the listener gets onStart but no onEnd.
						if (!TextUtils.isEmpty(result)) {
							JSONObject jsonstr = new JSONObject(new String(result));
							String data = jsonstr.getString("data");
							ResourcesBean[] apps = JSON.parseObject(data, ResourcesBean[].class);
							listener.onEnd(apps);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// The offline branch repeats onFailure's parsing, so a change to the reply format has
			// to be made in both places.
			try {
				String result = cache.getAsString(Constant.getCategoryUrl());
				if (!TextUtils.isEmpty(result)) {
					JSONObject jsonstr = new JSONObject(new String(result));
					String data = jsonstr.getString("data");
					ResourcesBean[] apps = JSON.parseObject(data, ResourcesBean[].class);
					listener.onEnd(apps);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
