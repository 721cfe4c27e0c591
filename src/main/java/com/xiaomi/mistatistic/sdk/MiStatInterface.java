package com.xiaomi.mistatistic.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.mistatistic.sdk.a.a_2;
import com.xiaomi.mistatistic.sdk.a.b;
import com.xiaomi.mistatistic.sdk.a.e;
import com.xiaomi.mistatistic.sdk.a.i;
import com.xiaomi.mistatistic.sdk.a.q;
import com.xiaomi.mistatistic.sdk.a.u_2;
import com.xiaomi.mistatistic.sdk.a.y;

import java.util.Map;

/**
 * Entry point of the statistics SDK: events are stored and uploaded as the upload policy says
 * (0 each event, 1 on Wi-Fi, 2 from 50 events, 3 on start, 4 at an interval).
 */
public class MiStatInterface
{
  public static void initialize(Context context, String appId, String appKey, String channel)
  {
    a_2.a(context, appId, appKey, channel);
    y.a().b();
  }
  
  public static void setUploadPolicy(int policy, long interval)
  {
    y.a().a(policy, interval);
  }
  
  public static void recordPageStart(Activity activity, String pageName)
  {
    u_2.a().a(activity, pageName);
  }
  
  public static void recordPageEnd()
  {
    u_2.a().b();
  }
  
  public static void recordCountEvent(String category, String key)
  {
    a("count", category, key, "1", null);
  }
  
  public static void recordCountEvent(String category, String key, Map<String, String> params)
  {
    a("count", category, key, "1", params);
  }
  
  public static void recordNumericPropertyEvent(String category, String key, long value)
  {
    a("numeric", category, key, String.valueOf(value), null);
  }
  
  public static void recordStringPropertyEvent(String category, String key, String value)
  {
    a("property", category, key, value, null);
  }
  
  private static void a(final String type, final String category, final String key, final String value, Map<String, String> params)
  {
    // the caller may reuse its map
    final Map<String, String> copy = (params == null) ? null : new java.util.HashMap<String, String>(params);
    b.a().a(new e()
    {
      public void a()
      {
        new i().a(type, category, key, value, copy);
        if (y.a().d()) {
          new q().a();
        }
      }
    });
  }
}
