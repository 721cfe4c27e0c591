/*
 * Keeps a device code derived from a MAC address in static fields that all instances share, and
 * persists both values in the preferences file named after the package. The constructor loads them
 * from preferences only while the static code is still null. write replaces the address,
 * recomputes the code as its MD5 and saves both. Until write has run once, getDeviceCode and
 * getMac return null.
 */
package com.evvator.apps.mobile.bevaframework.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;

import com.evvator.apps.mobile.bevaframework.util.MD5Utils;

/**
 * 利用mac地址生成设备码，mac与设备码存在应用的SharedPreferences中（键"mac"、"devcode"）
 */
public class DeviceUuidFactory {
	protected static final String PREFS_MAC = "mac";
	protected static final String PREFS_DEVICE_CODE = "devcode";
	protected static String mac;
	protected static String deviceCode;

	public DeviceUuidFactory(Context context) {
		// If nothing has been stored yet, every new instance reads preferences again; once a code
		// exists, instances reuse the static values.
		if (deviceCode == null) {
			SharedPreferences prefs = getPreferences(context);
			mac = prefs.getString(PREFS_MAC, null);
			deviceCode = prefs.getString(PREFS_DEVICE_CODE, null);
		}
	}

	/**
	 * 与BaseActivity的mSharedPreferences同一文件：BaseApplication.mAppName最终取的包名。
	 * BaseApplication在改写mAppName之前就调用write，所以这里直接用包名。
	 */
	private SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(context.getApplicationInfo().packageName, Context.MODE_PRIVATE);
	}

	/**
	 * 获取wifi的mac地址
	 */
	public String getLocalMacAddress(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}

	/**
	 * 保存mac和由它生成的设备码（mac的MD5）
	 */
	public void write(Context context, String mac) {
		DeviceUuidFactory.mac = mac;
		deviceCode = MD5Utils.getStringMD5(mac);
		// Both keys go in one edit and commit writes synchronously, so the stored mac and code
		// stay paired.
		getPreferences(context).edit().putString(PREFS_MAC, mac).putString(PREFS_DEVICE_CODE, deviceCode).commit();
	}

	public String getDeviceCode() {
		return deviceCode;
	}

	public static String getMac() {
		return mac;
	}
}
