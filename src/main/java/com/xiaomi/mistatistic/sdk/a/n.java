package com.xiaomi.mistatistic.sdk.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class n
{
  // whether the active network is Wi-Fi
  public static boolean a(Context context)
  {
    ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo info = manager.getActiveNetworkInfo();
    return (info != null) && info.isConnected() && (info.getType() == ConnectivityManager.TYPE_WIFI);
  }
}
