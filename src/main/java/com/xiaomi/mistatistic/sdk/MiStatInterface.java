/*
 * Public facade of the statistics SDK. Each recording and policy call only posts a task to the
 * single-threaded local queue, so the caller does not wait for storage or upload. initialize must
 * run first: it stores the context and identity, then queues loading of the saved upload policy.
 * Queued tasks run in posting order, so that load finishes before any event posted later is stored
 * and checked.
 */
package com.xiaomi.mistatistic.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.mistatistic.sdk.a.AppContextHolder;
import com.xiaomi.mistatistic.sdk.a.EventStore;
import com.xiaomi.mistatistic.sdk.a.PageTracker;
import com.xiaomi.mistatistic.sdk.a.Task;
import com.xiaomi.mistatistic.sdk.a.TaskQueue;
import com.xiaomi.mistatistic.sdk.a.UploadPolicy;
import com.xiaomi.mistatistic.sdk.a.Uploader;

import java.util.Map;

/**
 * Entry point of the statistics SDK: events are stored and uploaded as the upload policy says
 * (0 each event, 1 on Wi-Fi, 2 from 50 events, 3 on start, 4 at an interval).
 */
public class MiStatInterface
{
  public static void initialize(Context context, String appId, String appKey, String channel)
  {
    // Must come before load, because the load task reads preferences through the context stored
    // here.
    AppContextHolder.init(context, appId, appKey, channel);
    UploadPolicy.getInstance().load();
  }
  
  public static void setUploadPolicy(int policy, long interval)
  {
    UploadPolicy.getInstance().setPolicy(policy, interval);
  }
  
  public static void recordPageStart(Activity activity, String pageName)
  {
    PageTracker.getInstance().onPageStart(activity, pageName);
  }
  
  public static void recordPageEnd()
  {
    PageTracker.getInstance().onPageEnd();
  }
  
  public static void recordCountEvent(String category, String key)
  {
    // Count events store "1" as their value. Numeric events store the number as decimal text, so
    // 42 becomes "42".
    recordEvent("count", category, key, "1", null);
  }
  
  public static void recordCountEvent(String category, String key, Map<String, String> params)
  {
    recordEvent("count", category, key, "1", params);
  }
  
  public static void recordNumericPropertyEvent(String category, String key, long value)
  {
    recordEvent("numeric", category, key, String.valueOf(value), null);
  }
  
  public static void recordStringPropertyEvent(String category, String key, String value)
  {
    recordEvent("property", category, key, value, null);
  }
  
  private static void recordEvent(final String type, final String category, final String key, final String value, Map<String, String> params)
  {
    // the caller may reuse its map
    final Map<String, String> copy = (params == null) ? null : new java.util.HashMap<String, String>(params);
    // Storing the event and checking whether an upload is due both happen on the queue thread, in
    // order with any queued policy change.
    TaskQueue.getLocalQueue().post(new Task()
    {
      public void execute()
      {
        new EventStore().addEvent(type, category, key, value, copy);
        // Checked after every stored event, so under policy 0 each event starts an upload unless
        // one is already in progress.
        if (UploadPolicy.getInstance().isUploadDue()) {
          new Uploader().upload();
        }
      }
    });
  }
}
