package com.xiaomi.mistatistic.sdk.a;

import android.content.Context;

/**
 * Holds the application context and the app's statistics identity given at initialize.
 */
public class a_2
{
  private static Context a;
  private static String b;
  private static String c;
  private static String d;
  
  public static void a(Context context, String appId, String appKey, String channel)
  {
    a = context.getApplicationContext();
    b = appId;
    c = appKey;
    d = channel;
  }
  
  public static Context a()
  {
    return a;
  }
  
  public static String b()
  {
    return b;
  }
  
  public static String c()
  {
    return c;
  }
  
  public static String d()
  {
    return d;
  }
}
