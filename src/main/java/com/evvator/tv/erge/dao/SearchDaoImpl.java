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
			client.setMaxRetriesAndTimeout(3, 1000);
			client.get(Constant.getRhymeRetrievalUrl(query_str), new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// The cache is keyed by the full query URL, so each search string has its own
					// entry.
					cache.put(Constant.getRhymeRetrievalUrl(query_str), new String(responseBody));
					VideoBean[] apps;
					try {
						JSONObject jsonstr = new JSONObject(new String(responseBody));
						String data = jsonstr.getString("data");
						apps = JSON.parseObject(data, VideoBean[].class);
						listener.onEnd(apps);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// When the request fails, neither the cache nor onEnd is used, and the listener
				// only ever sees onStart.
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				}
			});
		} else {
			try {
				String result = cache.getAsString(Constant.getRhymeRetrievalUrl(query_str));
				// The offline path can only answer queries that were already searched online.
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
