/*
 * Posts payment-result parameters to a given address asynchronously and reports progress to a
 * listener. onStart runs first, on the calling thread. The network check then decides whether a
 * request is sent at all. When it is sent, onEnd runs once from the response handler, whether the
 * post succeeds or fails.
 */
package com.evvator.tv.erge.dao;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.apps.mobile.bevaframework.util.Logger;
import com.evvator.tv.erge.interfaces.ReportDao;
import com.evvator.tv.erge.util.NetUtil;

import org.apache.http.Header;

/**
 * 上报支付结果；请求结束（成功或失败）后调用onEnd，没有网络时只调用onStart
 */
public class ReportDaoImpl implements ReportDao {

	private static String TAG = ReportDaoImpl.class.getSimpleName();

	@Override
	public void loadReportDao(String url, RequestParams params, final LoadReportListener listener) {
		listener.onStart();
		// The context comes from BaseApplication's instance, so callers do not have to pass one.
		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {
			AsyncHttpClient httpClient = new AsyncHttpClient();
			httpClient.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// The response body is only logged. Its content does not change what the
					// listener receives.
					Logger.i(TAG, new String(responseBody));
					listener.onEnd();
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					listener.onEnd();
				}
			});
		}
	}
}
