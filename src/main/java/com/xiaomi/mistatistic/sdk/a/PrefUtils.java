/*
 * Reads and writes typed values in the private preferences file named "mistat", which all SDK
 * tasks share through the given context.
 */
package com.xiaomi.mistatistic.sdk.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class PrefUtils
{
  private static SharedPreferences getPreferences(Context context)
  {
    return context.getSharedPreferences("mistat", Context.MODE_PRIVATE);
  }
  
  public static int get(Context context, String key, int defValue)
  {
    // Reading a key as a different type than the one stored throws ClassCastException, so each key
    // must keep a single type. session_begin, for example, is always written as a long.
    return getPreferences(context).getInt(key, defValue);
  }
  
  public static long get(Context context, String key, long defValue)
  {
    return getPreferences(context).getLong(key, defValue);
  }
  
  public static String get(Context context, String key, String defValue)
  {
    return getPreferences(context).getString(key, defValue);
  }
  
  public static void put(Context context, String key, int value)
  {
    // commit writes synchronously and blocks until the file is saved. The shown callers all run on
    // the local queue thread, not the caller's thread.
    getPreferences(context).edit().putInt(key, value).commit();
  }
  
  public static void put(Context context, String key, long value)
  {
    getPreferences(context).edit().putLong(key, value).commit();
  }
  
  public static void put(Context context, String key, String value)
  {
    getPreferences(context).edit().putString(key, value).commit();
  }
}
