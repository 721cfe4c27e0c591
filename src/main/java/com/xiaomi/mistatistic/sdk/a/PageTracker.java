package com.xiaomi.mistatistic.sdk.a;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Page tracking: a session runs from the first page start until a page end that no page start
 * follows within sessionTimeout ms; the pages shown in a session form its path.
 */
public class PageTracker
{
  private static PageTracker instance;
  /**
   * 30000 ms: a page start more than 30 seconds after the last page end opens a new session.
   */
  static long sessionTimeout = 30000L;
  
  public static synchronized PageTracker getInstance()
  {
    if (instance == null) {
      instance = new PageTracker();
    }
    return instance;
  }
  
  public void onPageStart(Activity activity, String pageName)
  {
    // Posted to the local queue so page tracking stays in order with the recorded events.
    TaskQueue.getLocalQueue().post(new PageStartTask(this, activity, pageName));
  }
  
  public void onPageEnd()
  {
    TaskQueue.getLocalQueue().post(new Task()
    {
      public void execute()
      {
        // Stores the page end time, which the next page start compares against.
        PrefUtils.put(AppContextHolder.getContext(), "last_deactivate", System.currentTimeMillis());
      }
    });
  }
  
  // records the closed session and forgets its end
  void recordSession(Activity activity, long begin, long end)
  {
    new EventStore().addEvent("session", "mistat_basic", "session", begin + "," + end, null);
    // Reset to 0 so the same session is not closed a second time.
    PrefUtils.put(activity.getApplicationContext(), "last_deactivate", 0L);
  }
  
  static String joinPath(String path, String name)
  {
    // e.g. joinPath("", ".Main") is ".Main", and joinPath(".Main", ".Play") is ".Main,.Play".
    if (TextUtils.isEmpty(path)) {
      return name;
    }
    return path + "," + name;
  }
  
  static void recordPath(String path)
  {
    new EventStore().addEvent("pv", "mistat_basic", "pv", path, null);
  }
}
