/*
 * Requests an order for a channel and a number of months, using the URL from Constant.getOrderUrl,
 * and hands the parsed Order to the listener. onStart fires first. onEnd follows with the order
 * when errorCode is zero, and with null on a nonzero code, an unparsable reply or a failed
 * request. When the network check fails, onEnd is never called.
 */
package com.evvator.tv.erge.dao;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.apps.mobile.bevaframework.util.Logger;
import com.evvator.tv.erge.bean.Order;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.OrderDao;
import com.evvator.tv.erge.util.NetUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDaoImpl implements OrderDao {
    private static String TAG = OrderDaoImpl.class.getSimpleName();

    @Override
    public void loadOrderDao(String channel, int open_month, final LoadOrderDaoListener listener) {
        listener.onStart();
        if (NetUtil.checkNetWork(BaseApplication.getInstance())) {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            // The shared cookie store goes with every call, so the server sees the same session as
            // the app's other requests that carry cookies.
            httpClient.setCookieStore(Constant.myCookieStore);
            httpClient.get(Constant.getOrderUrl(channel, open_month), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    Order info = null;
                    try {
                        Logger.i(TAG, new String(responseBody, "utf-8"));
                        JSONObject json = new JSONObject(new String(responseBody, "utf-8"));
                        // Every nonzero errorCode is handled the same way; the code itself is not
                        // passed on.
                        if (json.getInt("errorCode") == 0) {//无错误
                            info = JSON.parseObject(json.getString("data"), Order.class);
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
