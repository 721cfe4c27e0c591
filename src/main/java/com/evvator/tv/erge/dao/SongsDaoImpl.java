/*
 * Loads one album's songs by id and delivers them as a VideoBean list to a LoadSongsDaoListener.
 * paseObject unwraps the reply's "data" object and its "item" array, and returns null when that
 * shape is missing. The network path caches only non-null results under the album URL. A failed
 * request or offline state falls back to that cached body.
 */
package com.evvator.tv.erge.dao;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.bean.VideoBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.SongsDao;
import com.evvator.tv.erge.util.ACache;
import com.evvator.tv.erge.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专辑歌曲加载
 */
public class SongsDaoImpl implements SongsDao {

	public SongsDaoImpl() {
	}

	@Override
	public void loadSongsDao(final int id, final LoadSongsDaoListener listener) {
		listener.onStart();
		final ACache cache = ACache.get(BaseApplication.getInstance());
		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {// 判断网络状态
			AsyncHttpClient client = new AsyncHttpClient();
			// Up to 3 retries are made, with 0 passed as the library's retry interval.
			client.setMaxRetriesAndTimeout(3, 0);
			Log.i("SongsDaoImpl", "url====" + Constant.getAlbumsUrl(id));
			client.get(Constant.getAlbumsUrl(id), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Cached only once it parses, so a malformed reply keeps the last good copy.
					List<VideoBean> songs = paseObject(new String(responseBody));
					if (songs != null) {
						cache.put(Constant.getAlbumsUrl(id), new String(responseBody));
					}
					// A reply that fails to parse reaches onEnd as null, whereas the failure path
					// sends nothing when the cache is empty.
					listener.onEnd(songs);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// 加载缓存数据
					String result = cache.getAsString(Constant.getAlbumsUrl(id));
					if (!TextUtils.isEmpty(result)) {
						// A cached body that no longer parses is delivered as onEnd(null).
						listener.onEnd(paseObject(result));
					}
				}
			});
		} else {
			String result = cache.getAsString(Constant.getAlbumsUrl(id));
			if (!TextUtils.isEmpty(result)) {
				listener.onEnd(paseObject(result));
			}
		}

	}

	/**
	 * Example: {"data":{"item":[...]}} yields the item array as a list; a missing "data" or "item"
	 * key throws JSONException and null is returned.
	 */
	private List<VideoBean> paseObject(String responseBody) {
		List<VideoBean> recordlist = null;
		try {
			JSONObject jsonObject = new JSONObject(responseBody);
			String data = jsonObject.getString("data");
			JSONObject jsonData = new JSONObject(data);
			String items = jsonData.getString("item");
			VideoBean[] apps = JSON.parseObject(items, VideoBean[].class);
			recordlist = new ArrayList<VideoBean>();
			for (VideoBean videoBean : apps) {
				recordlist.add(videoBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			recordlist = null;
		}
		return recordlist;
	}
}
