/*
 * Gathers values for statistics reporting: a per-install random id kept in SharedPreferences, the
 * app version name, the telephony device id, the active network type, a MAC address chosen by that
 * type, and the channel from manifest meta-data. The getters are independent except getMac, which
 * first calls getConnectedType and, for Ethernet, reads eth0's address through getEth0MacAddress.
 * Most getters turn a missing value into an empty string and log only a value they found.
 */
package com.evvator.tv.erge.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.evvator.apps.mobile.bevaframework.base.BaseApplication;
import com.evvator.apps.mobile.bevaframework.util.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.UUID;

public class AnalysisUtil
{

    private static String TAG = "AnalysisUtil";

    /**
     * 数据分析
     */
    public static String getRandom(Context context)
    {
        SharedPreferences analysisPrefs = context.getSharedPreferences(
                "analysis", Context.MODE_PRIVATE);
        // The id is created once and then reused: the first call finds no "random" entry and
        // stores a new UUID, and later calls return that same text until the app data is cleared.
        String randomId = analysisPrefs.getString("random", "");
        if (TextUtils.isEmpty(randomId))
        {
            UUID uuid = UUID.randomUUID();
            randomId = uuid.toString();
            SharedPreferences.Editor editor = analysisPrefs.edit();
            editor.putString("random", randomId);
            // commit writes synchronously, so the id is on disk before it is returned and a later
            // call reads it back instead of making a new one.
            editor.commit();
        }
        Logger.i(TAG, "*****AnalysisUtil-Random:" + randomId);
        return randomId;
    }

    // 获取版本号
    public static String getVerionName(Context context)
    {
        // Starts empty so a failed lookup returns "" rather than null.
        String versionName = "";
        try
        {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        if (versionName == null)
        {
            versionName = "";
        } else
        {
            Logger.i(TAG, "*****AnalysisUtil-VerionName:" + versionName);
        }
        return versionName;
    }

    // 获取设备IMEI
    public static String getDeviceInfo(Context context)
    {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if (deviceId == null)
        {
            deviceId = "";
        } else
        {
            Logger.i(TAG, "*****AnalysisUtil-Device:" + deviceId);
        }
        return deviceId;
    }

    /**
     * 网络类型
     */
    public static int getConnectedType(Context context)
    {
        // -1 means no usable network. It stays -1 when context is null, when there is no active
        // network, or when that network is not available; otherwise it is one of the
        // ConnectivityManager TYPE_ constants.
        int type = -1;
        if (context != null)
        {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager
                    .getActiveNetworkInfo();
            if (mNetworkInfo != null && mNetworkInfo.isAvailable())
            {
                type = mNetworkInfo.getType();
            }
        }
        Logger.i(TAG, "***type:" + type);
        return type;
    }

    /**
     * 统计mac（数据分析）
     */
    public static String getMac(Context context)
    {
        // Only Ethernet and Wi-Fi are handled. Any other type, including -1, leaves mac empty.
        int type = getConnectedType(context);
        String mac = "";
        if (ConnectivityManager.TYPE_ETHERNET == type)
        {
            // 有线网络
            mac = "TYPE_ETHERNET:" + getEth0MacAddress(context);
        } else if (ConnectivityManager.TYPE_WIFI == type)
        {
            // 无线网络
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi.getConnectionInfo();
            mac = "TYPE_WIFI:" + info.getMacAddress();
        }

        // The fallback text is reached only when the type is neither Ethernet nor Wi-Fi.
        if (TextUtils.isEmpty(mac))
        {
            mac = "没有任何可用MAC";
        } else
        {
            Logger.i(TAG, "*****AnalysisUtil-Mac:" + mac);
        }
        return mac;
    }

    /**
     * 有线网络
     */
    public static String getEth0MacAddress(Context context)
    {
        String macSerial = null;
        String str = "";
        try
        {
            // Reads the kernel's sysfs file through a shell process, whose first output line is
            // the address.
            Process pp = Runtime.getRuntime().exec(
                    "cat /sys/class/net/eth0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // str starts as "" only so the loop is entered. The first non-null line is trimmed and
            // kept; a null read ends the loop with macSerial still null.
            for (; null != str; )
            {
                str = input.readLine();
                if (str != null)
                {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // Null when the file gave no line or the read threw IOException.
        return macSerial;
    }

    /**
     * Ignores context and reads the "UMENG_CHANNEL" meta-data of the application instance. It is
     * the same lookup as ChanelUtils.getUmengChannel, but it returns "" instead of null when the
     * package is not found.
     */
    public static String getChannel(Context context)
    {
        String cid = null;
        try
        {
            PackageManager pm = BaseApplication.getInstance()
                    .getPackageManager();
            ApplicationInfo appInfo = pm
                    .getApplicationInfo(
                            BaseApplication.getInstance().getPackageName(),
                            PackageManager.GET_META_DATA);
            // String.valueOf on a missing key gives the text "null", not null, so the null check
            // below only covers the caught exception.
            cid = String.valueOf(appInfo.metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        if (cid == null)
            cid = "";
        return cid;
    }

}
