/*
 * Runs on the local queue for each page start and updates the session and page-path preferences.
 * It opens a session when none has begun yet. It flushes the stored path when a session began but
 * no page end is pending. It closes a session whose pause exceeded the timeout. Finally it appends
 * the page name to the path unless the path already ends with it.
 */
package com.xiaomi.mistatistic.sdk.a;

import android.app.Activity;
import android.text.TextUtils;

class PageStartTask
  implements Task
{
  final Activity activity;
  final String pageName;
  final PageTracker tracker;
  
  PageStartTask(PageTracker outer, Activity activity, String pageName)
  {
    this.tracker = outer;
    this.activity = activity;
    this.pageName = pageName;
  }
  
  @Override
  public void execute()
  {
    long now = System.currentTimeMillis();
    long sessionBegin = PrefUtils.get(this.activity.getApplicationContext(), "session_begin", 0L);
    long lastDeactivate = PrefUtils.get(this.activity.getApplicationContext(), "last_deactivate", 0L);
    String path = PrefUtils.get(this.activity.getApplicationContext(), "pv_path", "");
    if (sessionBegin <= 0L) {
      PrefUtils.put(this.activity.getApplicationContext(), "session_begin", now);
    } else if (lastDeactivate <= 0L) {
      PrefUtils.put(this.activity.getApplicationContext(), "session_begin", now);
      if (!TextUtils.isEmpty(path))
      {
        PageTracker.recordPath(path);
        path = "";
      }
    }
    // the previous session timed out: close it and start a new one
    if ((lastDeactivate > 0L) && (now - lastDeactivate > PageTracker.sessionTimeout))
    {
      // With sessionTimeout 30000, a page end at 100000 and this start at 140000, the gap is
      // 40000, which is over the timeout. The session from its begin to 100000 is recorded and
      // last_deactivate is reset to 0.
      this.tracker.recordSession(this.activity, sessionBegin, lastDeactivate);
      if (!TextUtils.isEmpty(path))
      {
        PageTracker.recordPath(path);
        path = "";
      }
      PrefUtils.put(this.activity.getApplicationContext(), "session_begin", now);
    }
    String name;
    if (TextUtils.isEmpty(this.pageName)) {
      name = this.activity.getClass().getName();
    } else {
      name = this.pageName;
    }
    String packageName = this.activity.getPackageName();
    // replace removes every occurrence of the package name, so com.app.Main becomes ".Main".
    if (name.startsWith(packageName)) {
      name = name.replace(packageName, "");
    }
    // Starting the same page again does not add it twice: path "a,.Main" with name ".Main" stays
    // unchanged and nothing is saved.
    if (!path.endsWith(name))
    {
      String newPath = PageTracker.joinPath(path, name);
      PrefUtils.put(this.activity.getApplicationContext(), "pv_path", newPath);
    }
  }
}
