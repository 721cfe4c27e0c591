/*
 * Reports whether the active connection is a connected Wi-Fi network. UploadPolicy relies on this
 * for policy 1.
 */
package com.xiaomi.mistatistic.sdk.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil
{
  // whether the active network is Wi-Fi
  public static boolean isWifi(Context context)
  {
    ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    // Mobile data, any other network type, or no network at all returns false.
    return (info != null) && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_WIFI);
  }
}
