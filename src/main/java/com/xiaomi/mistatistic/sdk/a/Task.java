package com.xiaomi.mistatistic.sdk.a;

/**
 * One unit of work for the background queues of {@link TaskQueue}.
 */
public interface Task
{
  /**
   * Runs on the single thread of the queue it was posted to.
   */
  public void execute();
}
