/*
 * Loads the phone app list from the network, falling back to the last good reply kept in ACache
 * under the list URL. A successful request ends in onEnd, a failed request in onFail, and the
 * offline path in onEnd. Each gets the parsed list or null. Each path makes exactly one of these
 * calls after onStart, from a finally block. The cache holds the whole reply, so all three paths
 * parse it the same way, through its "data" array.
 */
package com.evvator.tv.erge.dao;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.tv.erge.bean.PhoneAppBean;
import com.evvator.tv.erge.constant.Constant;
import com.evvator.tv.erge.interfaces.PhoneAppDao;
import com.evvator.tv.erge.util.ACache;
import com.evvator.tv.erge.util.NetUtil;

import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class PhoneAppDaoImpl implements PhoneAppDao {
    @Override
    public void loadApp(final LoadPhoneAppListener listener) {
        listener.onStart();
        final ACache cache = ACache.get(BaseApplication.getInstance());
        if (NetUtil.checkNetWork(BaseApplication.getInstance())) {
            AsyncHttpClient httpClient = new AsyncHttpClient();
            httpClient.get(Constant.getPhoneAppURL(), new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    List<PhoneAppBean> phoneAppBeanList = null;
                    // The body is decoded with the platform default charset. An empty body skips
                    // both parsing and caching, and the list stays null.
                    String json = new String(responseBody);
                    try {
                        if (!TextUtils.isEmpty(json)) {
                            String data = new JSONObject(json).getString("data");
                            PhoneAppBean[] arrPhoneAppBean = JSON.parseObject(data, PhoneAppBean[].class);
                            // Cached only once it parses, so a malformed reply keeps the last good copy.
                            cache.put(Constant.getPhoneAppURL(), json);
                            // An empty or null array gives a null list rather than an empty one.
                            // Listeners therefore see null for no apps, just as they do for a
                            // parse error.
                            if (arrPhoneAppBean != null && arrPhoneAppBean.length > 0) {
                                phoneAppBeanList = Arrays.asList(arrPhoneAppBean);
                            }
                        }
                    } catch (Exception e) {
                        // Any exception lands here, including a missing "data" key or a fastjson
                        // parse error, and the finally below still reports.
                        e.printStackTrace();
                    } finally {
                        listener.onEnd(phoneAppBeanList);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    List<PhoneAppBean> phoneAppBeanList = null;
                    try {
                        // Falls back to the cached reply; when there is none, onFail gets null.
                        String json = cache.getAsString(Constant.getPhoneAppURL());
                        if (!TextUtils.isEmpty(json)) {
                            String data = new JSONObject(json).getString("data");
                            PhoneAppBean[] arrPhoneAppBean = JSON.parseObject(data, PhoneAppBean[].class);
                            if (arrPhoneAppBean != null && arrPhoneAppBean.length > 0) {
                                phoneAppBeanList = Arrays.asList(arrPhoneAppBean);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // A failed request reports through onFail even when the cache supplies a
                        // list, so the listener learns the request failed.
                        listener.onFail(phoneAppBeanList);
                    }
                }
            });
        } else {
            // Offline, the cached copy is reported through onEnd, not onFail.
            List<PhoneAppBean> phoneAppBeanList = null;
            try {
                String json = cache.getAsString(Constant.getPhoneAppURL());
                if (!TextUtils.isEmpty(json)) {
                    String data = new JSONObject(json).getString("data");
                    PhoneAppBean[] arrPhoneAppBean = JSON.parseObject(data, PhoneAppBean[].class);
                    if (arrPhoneAppBean != null && arrPhoneAppBean.length > 0) {
                        phoneAppBeanList = Arrays.asList(arrPhoneAppBean);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                listener.onEnd(phoneAppBeanList);
            }
        }
    }

}
