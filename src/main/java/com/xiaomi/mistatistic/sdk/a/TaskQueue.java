package com.xiaomi.mistatistic.sdk.a;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Two background queues, each one thread running its tasks in order: getLocalQueue() for the local
 * work (preferences, stored events), getUploadQueue() for the uploads.
 */
public class TaskQueue
{
  private static TaskQueue localQueue;
  private static TaskQueue uploadQueue;
  /**
   * Each queue has its own non-daemon thread, so uploads do not wait behind local work.
   */
  private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
  
  public static synchronized TaskQueue getLocalQueue()
  {
    if (localQueue == null) {
      localQueue = new TaskQueue();
    }
    return localQueue;
  }
  
  public static synchronized TaskQueue getUploadQueue()
  {
    if (uploadQueue == null) {
      uploadQueue = new TaskQueue();
    }
    return uploadQueue;
  }
  
  public void post(Task task)
  {
    post(task, 0L);
  }
  
  /**
   * delay is in ms. Tasks posted with delay 0 run in posting order.
   */
  public void post(final Task task, long delay)
  {
    // The returned future is dropped, so an exception from a task goes unreported and later tasks
    // still run.
    this.executor.schedule(new Runnable()
    {
      public void run()
      {
        task.execute();
      }
    }, delay, TimeUnit.MILLISECONDS);
  }
}
