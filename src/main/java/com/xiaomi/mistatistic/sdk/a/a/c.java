package com.xiaomi.mistatistic.sdk.a.a;

/**
 * Gets the collected events as a JSON array string ("" when none) and the time of the newest.
 */
public interface c
{
  public void a(String s, long l);
}
