/*
 * Computes the signature sent with order and payment-result requests, and wraps parameter maps as
 * request parameters.
 */
package com.evvator.tv.erge.constant;

import com.loopj.android.http.RequestParams;
import com.evvator.apps.mobile.bevaframework.util.MD5Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 统一下单与支付结果上报的签名
 */
public class MiConfig {
	/** 签名密钥（商户值不在代码中，此为占位） */
	public static final String APP_KEY = "YOUR_MI_APP_KEY";

	/**
	 * 参数按键名升序，跳过sign和空值，以k=v&k=v拼接后加上&key=APP_KEY，取MD5
	 */
	public static String genSign(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// Copying into a TreeMap orders the keys by natural String order, so the caller's map
		// order does not matter. For example, {b=2, a=1, sign=x, c=} becomes "a=1&b=2&key="
		// followed by APP_KEY before hashing.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if ("sign".equals(entry.getKey()) || entry.getValue() == null || entry.getValue().length() == 0) {
				continue;
			}
			sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		sb.append("key=").append(APP_KEY);
		return MD5Utils.getStringMD5(sb.toString());
	}

	public static RequestParams genRequestParams(Map<String, String> params) {
		return new RequestParams(params);
	}
}
