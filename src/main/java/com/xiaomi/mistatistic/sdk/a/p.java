package com.xiaomi.mistatistic.sdk.a;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class p
{
  private static SharedPreferences a(Context context)
  {
    return context.getSharedPreferences("mistat", Context.MODE_PRIVATE);
  }
  
  public static int a(Context context, String key, int defValue)
  {
    return a(context).getInt(key, defValue);
  }
  
  public static long a(Context context, String key, long defValue)
  {
    return a(context).getLong(key, defValue);
  }
  
  public static String a(Context context, String key, String defValue)
  {
    return a(context).getString(key, defValue);
  }
  
  public static void b(Context context, String key, int value)
  {
    a(context).edit().putInt(key, value).commit();
  }
  
  public static void b(Context context, String key, long value)
  {
    a(context).edit().putLong(key, value).commit();
  }
  
  public static void b(Context context, String key, String value)
  {
    a(context).edit().putString(key, value).commit();
  }
}
