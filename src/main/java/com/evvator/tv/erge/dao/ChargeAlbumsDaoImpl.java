/*
 * Loads the paid album catalogue from one fixed URL, which is also its disk cache key, and marks
 * each album the user has bought. Network, failure and offline paths follow the same cache pattern
 * as the other loaders, and on a failed request or no network with an empty cache onEnd is not
 * called. Parsing marks purchases by comparing item codes with Constant.payedAlbumBeans, filling
 * that shared list from the "payedalbum" preference when it is null or empty.
 */
package com.evvator.tv.erge.dao;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.bean.ChargeAlbumBean;
import com.evvator.tv.erge.bean.PayedAlbumBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.ChargeAlbumsDao;
import com.evvator.tv.erge.util.ACache;
import com.evvator.tv.erge.util.NetUtil;

import java.util.Arrays;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ChargeAlbumsDaoImpl implements ChargeAlbumsDao {

	/**
	 * Set at the start of each load and read later by setValidTime inside the async callbacks, so
	 * a newer load's preferences replace an older one's.
	 */
	private SharedPreferences mSharedPreferences;

	@Override
	public void loadAlbumsDao(SharedPreferences share, final LoadChargeAlbumsDaoListener listener) {
		listener.onStart();
		mSharedPreferences = share;
		final ACache cache = ACache.get(BaseApplication.getInstance());
		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {
			AsyncHttpClient client = new AsyncHttpClient();
			client.setMaxRetriesAndTimeout(3, 0);
			client.get("http://iface.media-service.example/order/tverge/album.json", new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Cached only once it parses, so a malformed reply keeps the last good copy.
					ChargeAlbumBean[] albums = paseObject(new String(responseBody));
					if (albums != null) {
						cache.put("http://iface.media-service.example/order/tverge/album.json", new String(responseBody));
					}
					listener.onEnd(albums);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					try {
						String config = cache.getAsString("http://iface.media-service.example/order/tverge/album.json");
						if (!TextUtils.isEmpty(config)) {
							listener.onEnd(paseObject(config));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			String config = cache.getAsString("http://iface.media-service.example/order/tverge/album.json");
			if (!TextUtils.isEmpty(config)) {
				listener.onEnd(paseObject(config));
			}
		}
	}

	private ChargeAlbumBean[] paseObject(String responseBody) {
		ChargeAlbumBean[] albums = null;
		try {
			JSONObject jsona = new JSONObject(responseBody);
			// The data field is the album array itself, as in {"data":[{...},{...}]}.
			String data = jsona.getString("data");
			albums = JSON.parseObject(data, ChargeAlbumBean[].class);
			for (ChargeAlbumBean bean : albums) {
				setValidTime(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return albums;
	}

	/**
	 * When the shared list already has entries, only matching is done; otherwise the preference is
	 * parsed and stored in Constant.payedAlbumBeans, so for the next bean the first branch
	 * applies. If several entries share an item code, the last one's end time wins.
	 */
	private void setValidTime(ChargeAlbumBean bean) {
		if (Constant.payedAlbumBeans != null && Constant.payedAlbumBeans.size() > 0) {
			for (int i = 0; i < Constant.payedAlbumBeans.size(); i++) {
				if (bean.getItem_code().equals(Constant.payedAlbumBeans.get(i).getItem_code())) {
					bean.setIsPayed(true);
					bean.setEnd_time(Constant.payedAlbumBeans.get(i).getEnd_time_fmt());
				}
			}
		} else {
			String paycontent = mSharedPreferences.getString("payedalbum", null);
			try {
				// A missing preference passes null here, which throws NullPointerException; it is
				// caught with JSONException, so the bean stays unpaid.
				JSONObject jsona = new JSONObject(paycontent);
				String data = jsona.getString("data");
				PayedAlbumBean[] albums = JSON.parseObject(data, PayedAlbumBean[].class);
				// Arrays.asList gives a fixed-size list backed by the parsed array, so later code
				// cannot add to or remove from it.
				Constant.payedAlbumBeans = Arrays.asList(albums);
				for (int i = 0; i < Constant.payedAlbumBeans.size(); i++) {
					if (bean.getItem_code().equals(Constant.payedAlbumBeans.get(i).getItem_code())) {
						bean.setIsPayed(true);
						bean.setEnd_time(Constant.payedAlbumBeans.get(i).getEnd_time_fmt());
					}
				}
			} catch (JSONException | NullPointerException e) {
				e.printStackTrace();
			}
		}
	}
	
	

}
