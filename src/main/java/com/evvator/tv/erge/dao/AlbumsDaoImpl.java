/*
 * Loads the album list for one playlist id, preferring the network and falling back to a disk
 * cache keyed by that playlist's album URL. A successful parse refreshes the cache; a failed
 * request or no network parses the cached body instead, and if nothing is cached onEnd is not
 * called.
 */
package com.evvator.tv.erge.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.bean.AlbumBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.AlbumsDao;
import com.evvator.tv.erge.util.ACache;
import com.evvator.tv.erge.util.NetUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumsDaoImpl implements AlbumsDao {

	@Override
	public void loadAlbumsDao(final int playlist, final LoadAlbumsDaoListener listener) {
		listener.onStart();
		final ACache cache = ACache.get(BaseApplication.getInstance());
		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {
			AsyncHttpClient client = new AsyncHttpClient();
			// Up to three retries with no pause between them.
			client.setMaxRetriesAndTimeout(3, 0);
			client.get(Constant.getAlbumsUrl(playlist), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Caches the body only once it parses, so a body that fails keeps the last good
					// copy.
					AlbumBean[] albums = paseObject(new String(responseBody));
					if (albums != null) {
						cache.put(Constant.getAlbumsUrl(playlist), new String(responseBody));
					}
					listener.onEnd(albums);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					try {
						String config = cache.getAsString(Constant.getAlbumsUrl(playlist));
						if(!TextUtils.isEmpty(config)){
							listener.onEnd(paseObject(config));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			String config = cache.getAsString(Constant.getAlbumsUrl(playlist));
			if(!TextUtils.isEmpty(config)){
				listener.onEnd(paseObject(config));
			}
		}
	}

	/**
	 * Expects a body shaped {"data":{"playlist":[...]}}; org.json's getString turns a nested
	 * object into its text, so data may be either an object or a string holding one. Returns null
	 * on an org.json parse error, which the success path uses to skip caching.
	 */
	private AlbumBean[] paseObject(String responseBody) {
		AlbumBean[] albums = null;
		try {
			JSONObject jsona = new JSONObject(responseBody);
			JSONObject data = new JSONObject(jsona.getString("data"));
			albums = JSON.parseObject(data.getString("playlist"), AlbumBean[].class);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return albums;
	}
}
