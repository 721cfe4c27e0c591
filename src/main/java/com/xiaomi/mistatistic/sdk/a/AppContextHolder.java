/*
 * Keeps the application context and the statistics identity in static fields for the SDK's tasks.
 * Every getter returns null until init runs.
 */
package com.xiaomi.mistatistic.sdk.a;

import android.content.Context;

/**
 * Holds the application context and the app's statistics identity given at initialize.
 */
public class AppContextHolder
{
  private static Context context;
  private static String appId;
  private static String appKey;
  private static String channel;
  
  public static void init(Context context, String appId, String appKey, String channel)
  {
    // The application context is kept instead of the one passed in, so an activity given to
    // initialize is not retained after it is destroyed.
    AppContextHolder.context = context.getApplicationContext();
    AppContextHolder.appId = appId;
    AppContextHolder.appKey = appKey;
    AppContextHolder.channel = channel;
  }
  
  public static Context getContext()
  {
    return context;
  }
  
  public static String getAppId()
  {
    return appId;
  }
  
  public static String getAppKey()
  {
    return appKey;
  }
  
  public static String getChannel()
  {
    return channel;
  }
}
