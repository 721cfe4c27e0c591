package com.xiaomi.mistatistic.sdk.a.a;

/**
 * Gets the collected events as a JSON array string ("" when none) and the time of the newest.
 */
public interface CollectCallback
{
  /**
   * lastEventTs is 0 when no event was stored.
   */
  public void onCollected(String events, long lastEventTs);
}
