/*
 * Fetches the signed-in account from the server with cookies saved on the device, and changes VIP
 * state and expiry on the shared Constant.account. loadAccountInfoDao calls onStart first and then
 * reports through onEnd: null when offline, when the request fails or when the reply is not a
 * success, otherwise the parsed Account. setVip and setValidDate change Constant.account in place
 * and do nothing while it is null.
 */
package com.evvator.tv.erge.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.apps.mobile.bevaframework.util.Logger;
import com.evvator.tv.erge.bean.Account;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.AccountDao;
import com.evvator.tv.erge.util.NetUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountDaoImpl implements AccountDao {
	private static String TAG = AccountDaoImpl.class.getSimpleName();

	@Override
	public void loadAccountInfoDao(final LoadAccountInfoListener listener) {
		listener.onStart();
		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {
			AsyncHttpClient client = new AsyncHttpClient();
			// Rebuilds the shared cookie store from persisted cookies on each call, replacing
			// whatever Constant.myCookieStore held; with no cookies the request is skipped and
			// onEnd is not called.
			Constant.myCookieStore = new PersistentCookieStore(
					BaseApplication.getInstance());
			if (Constant.myCookieStore.getCookies() == null
					|| Constant.myCookieStore.getCookies().size() == 0) {
				Logger.i(TAG, "Cookie你都没有登录啥！");
			} else {
				Logger.i(TAG, "哇！Cookie啦！");
				client.setCookieStore(Constant.myCookieStore);
				// Up to three retries with no pause between them.
				client.setMaxRetriesAndTimeout(3, 0);
				client.get(Constant.getReloginUrl2(),
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(int statusCode,
									Header[] headers, byte[] responseBody) {
								Account account = null;
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(new String(
											responseBody, "utf-8"));
									Logger.i(TAG,
											"AccountUpdate"
													+ new String(responseBody,
															"utf-8"));
									// Only errorCode 0 yields an Account; any other code, or a
									// body that is not JSON or lacks errorCode, leaves account
									// null and onEnd still fires with null.
									if (jsonObject.getInt("errorCode") == 0) {
										account = JSON.parseObject(
												jsonObject.getString("data"),
												Account.class);
									}
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								} catch (JSONException e) {
									e.printStackTrace();
								}
								listener.onEnd(account);
							}

							@Override
							public void onFailure(int statusCode,
									Header[] headers, byte[] responseBody,
									Throwable error) {
								listener.onEnd(null);
							}
						});
			}
		} else {
			listener.onEnd(null);
		}
	}

	@Override
	public void setVip(boolean isVip) {
		if (Constant.account != null) {
			Constant.account.setVip(isVip);
		}
	}

	@Override
	public void setValidDate(int days) {
		if (Constant.account != null) {
			// An empty or literal "null" expiry is reset to the account's today value, so the days
			// are counted from today.
			if (TextUtils.isEmpty(Constant.account.getVip_valid_date())
					|| "null".equals(Constant.account.getVip_valid_date())) {
				Constant.account.setVip_valid_date(Constant.account.getToday());
			}
			if (!TextUtils.isEmpty(Constant.account.getVip_valid_date())
					&& !"null".equals(Constant.account.getVip_valid_date())) {
				try {
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
					// 使用SimpleDateFormat的parse()方法生成Date
					Date date = df.parse(Constant.account.getVip_valid_date());
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					// Calendar.add rolls over month and year boundaries, so adding 5 days near a
					// month's end lands in the next month, and a negative count moves the date
					// back; a date that does not parse as yyyy-MM-dd is caught below and left
					// unchanged.
					calendar.add(Calendar.DATE, days); // 天
					String newDate = df.format(calendar.getTimeInMillis());
					Constant.account.setVip_valid_date(newDate);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
