/*
 * Fetches a DomyOrder from a URL with an HTTP GET and reports it through the listener. onStart
 * fires first. onEnd then follows with the parsed order, or with null when the request fails, the
 * reply's errorCode is not zero, or the body is not valid JSON. When the network check fails,
 * nothing follows onStart.
 */
package com.evvator.tv.erge.dao;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.apps.mobile.bevaframework.util.Logger;
import com.evvator.domy.pay.DomyOrder;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.DomyOrderDao;
import com.evvator.tv.erge.util.NetUtil;

import java.io.UnsupportedEncodingException;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DomyOrderDaoImpl implements DomyOrderDao {

    private static String TAG = DomyOrderDaoImpl.class.getSimpleName();

    @Override
    public void loadDomyOrderDao(String url, final int type, final LoadDomyOrderDaoListener listener) {
        listener.onStart();
        if (NetUtil.checkNetWork(BaseApplication.getInstance())) {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            // Type 1 sends no stored cookies. Any other type uses the application-wide cookie
            // store, so a session set by earlier requests goes along with this one.
            if (type != 1) {
                httpClient.setCookieStore(Constant.myCookieStore);
            }
            httpClient.get(url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    DomyOrder info = null;
                    try {
                        Logger.i(TAG, new String(responseBody, "utf-8"));
                        // A missing errorCode or data key throws JSONException, which is caught
                        // below and leaves info null, so onEnd still runs, with null.
                        JSONObject json = new JSONObject(new String(responseBody, "utf-8"));
                        if(json.getInt("errorCode") == 0){//无错误
                            info = JSON.parseObject(json.getString("data"),DomyOrder.class);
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
