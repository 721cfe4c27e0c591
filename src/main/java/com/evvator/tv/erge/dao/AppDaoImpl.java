/*
 * Loads the app group list, first from the network and otherwise from a disk cache keyed by the
 * app URL. Success, request failure and no network all run the same steps: unless
 * ChanelUtils.is360Channel() is true, unwrap the "data" field, cut everything before the first
 * "{", and parse the rest into an AppGroupBean. Each path calls onEnd from a finally block,
 * passing null when anything throws or the cache is empty.
 */
package com.evvator.tv.erge.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.bean.AppGroupBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.AppDao;
import com.evvator.tv.erge.util.ACache;
import com.evvator.tv.erge.util.ChanelUtils;
import com.evvator.tv.erge.util.NetUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDaoImpl implements AppDao {

	@Override
	public void loadApp(final LoadAppListener listener) {
		listener.onStart();
		final ACache cache = ACache.get(BaseApplication.getInstance());
		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {
			AsyncHttpClient client = new AsyncHttpClient();
			client.setMaxRetriesAndTimeout(3, 0);
			client.get(Constant.getAppURL(), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					AppGroupBean appGroupBean = null;
					try {
						// The raw body, not the unwrapped text, is what gets cached, so the cache
						// readers below repeat the unwrapping.
						String result = new String(responseBody);
						if (!ChanelUtils.is360Channel()) {
							result = convert2CommonData(result);
						}
						// 获取包含{}中内容
						result = result.substring(result.indexOf("{"));
						appGroupBean = JSON.parseObject(result, AppGroupBean.class);
						// Cached only once it parses, so a malformed reply keeps the last good copy.
						cache.put(Constant.getAppURL(), new String(responseBody));
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						listener.onEnd(appGroupBean);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					AppGroupBean appGroupBean = null;
					try {
						String config = cache.getAsString(Constant.getAppURL());
						if(!TextUtils.isEmpty(config)){
								if (!ChanelUtils.is360Channel()) {
									config = convert2CommonData(config);
								}
							// 获取包含{}中内容
							config = config.substring(config.indexOf("{"));
							appGroupBean = JSON.parseObject(config, AppGroupBean.class);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						listener.onEnd(appGroupBean);
					}

				}
			});
		} else {
			AppGroupBean appGroupBean = null;
			try {
				String config = cache.getAsString(Constant.getAppURL());
				if (!TextUtils.isEmpty(config)) {
					if (!ChanelUtils.is360Channel()) {
						config = convert2CommonData(config);
					}
					// 获取包含{}中内容
					config = config.substring(config.indexOf("{"));
					appGroupBean = JSON.parseObject(config, AppGroupBean.class);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				listener.onEnd(appGroupBean);
			}
		}
	}

	/**
	 * Returns the "data" field as text, or null when the input is not JSON or has no data; a null
	 * return makes the following substring throw, which the callers catch.
	 */
	private String convert2CommonData(String info) {
		String data = null;
		try {
			JSONObject jObject = new JSONObject(new String(info));
			data = jObject.getString("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return data;
	}
}
