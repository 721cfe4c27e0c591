/*
 * Fetches the login URL held in Constant.scan and reports the server's verdict to local broadcast
 * receivers as an int "state" extra. Each onStartCommand builds a fresh HTTP client and issues one
 * GET; nothing repeats that request inside this class. On success the parsed Account is stored in
 * Constant.account before the broadcast, and the service stops itself after each of the three
 * recognised outcomes.
 */
package com.evvator.tv.erge.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.apps.mobile.bevaframework.util.Logger;
import com.evvator.tv.erge.bean.Account;
import com.evvator.tv.erge.constant.Constant;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机登录服务不断去询问服务器当前用户是否有登录
 */
public class PollingLoginService extends Service {

	/**
	 * Receivers registered with LocalBroadcastManager for this action read the "state" extra,
	 * which holds one of the STATE_ codes below.
	 */
	public final static String BROADCAST_ACTION = "com.evvator.tv.erge.receive.AccountUpdate";
	public final static String SERVICE_ACTION = "com.evvator.tv.erge.service.PollingLoginService";
	private static String TAG = "PollingLoginService";
	public static int STATE_LOGIN_SUCCESS = 1000;
	public static int STATE_INVALID_UUID = 1001;
	public static int STATE_LOGIN_FAILED = 1002;
	private LocalBroadcastManager mLocalBroadcastManager;
	private AsyncHttpClient client;

	public PollingLoginService() {
		// The application instance is used because a service's own context is not yet attached
		// when its constructor runs.
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getInstance());
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes this a start-only service; it cannot be bound.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A new client per start command; startPolling relies on this field being set before it
		// runs.
		client = new AsyncHttpClient();
		startPolling();
		Logger.i(TAG, "Service:onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.i(TAG, "Service:onDestroy");
	}

	/**
	 * 发送广播
	 */
	private void sendBrodcast(int state) {
		Intent intent = new Intent();
		intent.putExtra("state", state);
		intent.setAction(BROADCAST_ACTION);
		mLocalBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * 开始轮询
	 */
	public void startPolling() {
		Logger.i(TAG, "Polling...");
		// Without a non-empty login URL no request is made, no broadcast is sent and the service
		// keeps running.
		if (Constant.scan != null && !TextUtils.isEmpty(Constant.scan.getLogin())) {
			// Replaces the shared cookie store so cookies set by the login response stay available
			// through Constant.myCookieStore.
			Constant.myCookieStore = new PersistentCookieStore(BaseApplication.getInstance());
			client.setCookieStore(Constant.myCookieStore);
			client.get(Constant.scan.getLogin(), new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						JSONObject jsonObject = new JSONObject(new String(responseBody, "utf-8"));
						Logger.i(TAG, "############" + new String(responseBody, "utf-8"));
						// Constant.account is assigned before the success broadcast so receivers
						// can read it at once; error codes other than those checked here send
						// nothing and leave the service running.
						if (jsonObject.getInt("errorCode") == 0) {// 成功
							Account account = JSON.parseObject(jsonObject.getString("data"), Account.class);
							Constant.account = account;
			
							sendBrodcast(STATE_LOGIN_SUCCESS);
							stopSelf();
						} else if (jsonObject.getInt("errorCode") == 20200 || jsonObject.getInt("errorCode") == 20201) {
							//用户账户失效
							sendBrodcast(STATE_INVALID_UUID);
							stopSelf();
						} else if (jsonObject.getInt("errorCode") == 20203) {
							// 用户登录失败
							sendBrodcast(STATE_LOGIN_FAILED);
							stopSelf();
						}
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// Network failures are ignored in the same way, with no broadcast and no stop.
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				}
			});
		}
	}
}
