/*
 * Requests the login scan data, passes it to a LoadScanListener and stores it in the shared static
 * Constant.scan. Every path calls onEnd exactly once. The value is null when offline, when the
 * request fails, when errorCode is nonzero, or when a JSONException occurs.
 */
package com.evvator.tv.erge.dao;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.bean.Scan;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.ScanDao;
import com.evvator.tv.erge.util.NetUtil;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ScanDaoImpl implements ScanDao {

	@Override
	public void loadScan(final LoadScanListener listener) {
		listener.onStart();
		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {
			AsyncHttpClient client = new AsyncHttpClient();
			client.get(Constant.getLoginScanUrl(), new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					Scan scan = null;
					try {
						JSONObject jsonObject = new JSONObject(new String(responseBody));
						// getInt throws JSONException when errorCode is missing, which leaves scan
						// null for the onEnd call below.
						int errorCode = jsonObject.getInt("errorCode");
						if(errorCode == 0){
							String data = jsonObject.getString("data");
							scan = JSON.parseObject(data, Scan.class);
							if (scan != null) {
								// Constant.scan keeps the last good value, because later loads
								// that fail or return null never clear it.
								Constant.scan = scan;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					listener.onEnd(scan);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					listener.onEnd(null);
				}
			});
		} else {// 网络不可用
			listener.onEnd(null);
		}
	}

}
