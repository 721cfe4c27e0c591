package com.xiaomi.mistatistic.sdk.a.a;

/**
 * Gets whether the upload succeeded.
 */
public interface e
{
  public void a(boolean z);
}
