package com.xiaomi.mistatistic.sdk.a.a;

/**
 * Gets whether the upload succeeded.
 */
public interface PostCallback
{
  /**
   * success is true only when the server answered HTTP 200.
   */
  public void onPosted(boolean success);
}
