/*
 * Loads the account from the server and edits the account held in Constant.localAccount.
 * loadAccountInfoDao posts the given parameters and turns the "data" object into a LocalAccount.
 * It then sets the account's boolean VIP and annual flags from its text fields. The listener gets
 * onEnd with null on a failed request, on a nonzero errorCode, or when offline. setVip and
 * setValidDate only touch the shared account and do nothing while it is null.
 */
package com.evvator.tv.erge.dao;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.bean.LocalAccount;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.LocalAccountDao;
import com.evvator.tv.erge.util.NetUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalAccountDaoImpl implements LocalAccountDao {
	private static String TAG = LocalAccountDaoImpl.class.getSimpleName();

	@Override
	public void loadAccountInfoDao(String url, RequestParams params,
			final LoadLocalAccountInfoListener listener) {
		listener.onStart();
		if (NetUtil.checkNetWork(BaseApplication.getInstance())) {
			AsyncHttpClient httpClient = new AsyncHttpClient();
			// Allows up to three retries of the post before onFailure runs.
			httpClient.setMaxRetriesAndTimeout(3, 0);
			httpClient.post(url, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					LocalAccount info = null;
					try {
						JSONObject json = new JSONObject(new String(responseBody, "utf-8"));
						Log.i(TAG, "AccountUpdate" + new String(responseBody, "utf-8"));
                        if(json.getInt("errorCode") == 0){//无错误
							info = JSON.parseObject(json.getString("data"), LocalAccount.class);
							// Only the exact string "Y" counts as true; "y", null or any other
							// text gives false.
							if("Y".equals(info.getIs_vip())){
								info.setVip(true);
							}else{
								info.setVip(false);
							}
							if("Y".equals(info.getIs_annual())){//连续包年
								info.setAnnual(true);
							}else{
								info.setAnnual(false);
							}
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
		} else {
			listener.onEnd(null);
		}
	}

	@Override
	public void setVip(boolean isVip) {
		if(Constant.localAccount != null){
			Constant.localAccount.setVip(isVip);
		}
	}

	@Override
	public void setValidDate(int days) {
		if(Constant.localAccount != null){
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			// An empty, "null" or "-" end date is first replaced with today, so the extension
			// counts from today.
			if(TextUtils.isEmpty(Constant.localAccount.getEnd_time_fmt()) || "null".equals(Constant.localAccount.getEnd_time_fmt()) || "-".equals(Constant.localAccount.getEnd_time_fmt())){
				Constant.localAccount.setEnd_time_fmt(df.format(new Date()));
			}
			// After the step above the value is never empty or "null" here. Text that still does
			// not parse as yyyy-MM-dd throws, is caught, and stays as it was.
			if(!TextUtils.isEmpty(Constant.localAccount.getEnd_time_fmt()) && !"null".equals(Constant.localAccount.getEnd_time_fmt())){
				try {
				    Date date = df.parse(Constant.localAccount.getEnd_time_fmt());
				    Calendar calendar = Calendar.getInstance();
				    calendar.setTime(date);//从当前到期日开始
					// Calendar carries overflow into the month and year, so adding 45 days to the
					// 20th of a month lands early in the second month after. A negative days value
					// moves the date back.
					calendar.add(Calendar.DATE, days);  //加上days天
				    String newTxsj1 = df.format(calendar.getTimeInMillis());
				    Constant.localAccount.setEnd_time_fmt(newTxsj1);
				} catch (Exception e) {
				    e.printStackTrace();
				}
			}
            // When parsing failed, the toast shows the unchanged text.
            Toast.makeText(BaseApplication.getInstance(), "有效期至：" + Constant.localAccount.getEnd_time_fmt(), Toast.LENGTH_LONG).show();
		}
	}
}
