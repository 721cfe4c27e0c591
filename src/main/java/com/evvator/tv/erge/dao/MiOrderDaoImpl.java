/*
 * Posts order parameters to a URL and passes the MiOrder found under "data" to the listener,
 * calling onStart and then onEnd. onEnd gets null when the request fails, the body is not JSON, or
 * errorCode is nonzero. No stored cookies are sent. When the network check fails, the listener
 * hears nothing after onStart.
 */
package com.evvator.tv.erge.dao;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.bean.MiOrder;
import com.evvator.tv.erge.interfaces.MiOrderDao;
import com.evvator.tv.erge.util.NetUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MiOrderDaoImpl implements MiOrderDao {

	private static String TAG = MiOrderDaoImpl.class.getSimpleName();

	@Override
	public void loadMiOrderDao(String url, RequestParams params,
							   final LoadMiOrderDaoListener listener) {
		listener.onStart();
		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {
			AsyncHttpClient httpClient = new AsyncHttpClient();
			httpClient.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					MiOrder info = null;
					try {
						Log.i(TAG, new String(responseBody, "utf-8"));
						JSONObject json = new JSONObject(new String(responseBody, "utf-8"));
						// A reply without errorCode throws JSONException and so also ends with
						// null.
						if(json.getInt("errorCode") == 0){//无错误
							info = JSON.parseObject(json.getString("data"), MiOrder.class);
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					listener.onEnd(info);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					listener.onEnd(null);
				}
			});
		}
	}
}
