package com.xiaomi.mistatistic.sdk.a;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Two background queues, each one thread running its tasks in order: a() for the local work
 * (preferences, stored events), b() for the uploads.
 */
public class b
{
  private static b a_;
  private static b b_;
  private final ScheduledExecutorService c = Executors.newSingleThreadScheduledExecutor();
  
  public static synchronized b a()
  {
    if (a_ == null) {
      a_ = new b();
    }
    return a_;
  }
  
  public static synchronized b b()
  {
    if (b_ == null) {
      b_ = new b();
    }
    return b_;
  }
  
  public void a(e task)
  {
    a(task, 0L);
  }
  
  public void a(final e task, long delay)
  {
    this.c.schedule(new Runnable()
    {
      public void run()
      {
        task.a();
      }
    }, delay, TimeUnit.MILLISECONDS);
  }
}
