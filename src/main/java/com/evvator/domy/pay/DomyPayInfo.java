/*
 * Provides the app's package details and signs parameter maps for checkout, all through the
 * Context given at construction.
 */
package com.evvator.domy.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.fastjson.JSONObject;
import com.evvator.apps.mobile.bevaframework.util.MD5Utils;

import java.util.Map;
import java.util.TreeMap;

/**
 * 收银台支付所需的应用信息与token
 */
public class DomyPayInfo {
	private Context context;

	public DomyPayInfo(Context context) {
		this.context = context;
	}

	/**
	 * 参数按键名升序以k=v&k=v拼接，加上&key=key，取MD5
	 */
	public String genToken(Map<String, String> map, String key) {
		StringBuilder sb = new StringBuilder();
		// TreeMap sorts keys in natural String order, so the input map's order does not matter:
		// {b=2, a=1} with key K hashes "a=1&b=2&key=K". A null key makes this copy throw.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(map).entrySet()) {
			sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
		}
		sb.append("key=").append(key);
		return MD5Utils.getStringMD5(sb.toString());
	}

	public String getPackageName() {
		return context.getPackageName();
	}

	/**
	 * 统计用的应用信息：包名、版本名、版本号
	 */
	public String getJsonApp() {
		JSONObject json = new JSONObject();
		json.put("packageName", context.getPackageName());
		try {
			// Flags 0 ask for basic package info only, which is enough for the version name and
			// code.
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			json.put("versionName", info.versionName);
			json.put("versionCode", info.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return json.toJSONString();
	}
}
