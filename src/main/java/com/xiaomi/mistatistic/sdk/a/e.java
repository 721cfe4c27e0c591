package com.xiaomi.mistatistic.sdk.a;

/**
 * One unit of work for the background queues of {@link b}.
 */
public interface e
{
  public void a();
}
