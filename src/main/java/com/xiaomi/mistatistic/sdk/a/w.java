package com.xiaomi.mistatistic.sdk.a;

import android.app.Activity;
import android.text.TextUtils;

class w
  implements e
{
  final Activity a;
  final String b;
  final u_2 c;
  
  w(u_2 outer, Activity activity, String pageName)
  {
    this.c = outer;
    this.a = activity;
    this.b = pageName;
  }
  
  @Override
  public void a()
  {
    long now = System.currentTimeMillis();
    long sessionBegin = p.a(this.a.getApplicationContext(), "session_begin", 0L);
    long lastDeactivate = p.a(this.a.getApplicationContext(), "last_deactivate", 0L);
    String path = p.a(this.a.getApplicationContext(), "pv_path", "");
    // With no session start recorded, the current time begins the session.
    if (sessionBegin <= 0L) {
      p.b(this.a.getApplicationContext(), "session_begin", now);
    } else if (lastDeactivate <= 0L) {
      p.b(this.a.getApplicationContext(), "session_begin", now);
      if (!TextUtils.isEmpty(path))
      {
        u_2.access$4000(this.c, this.a, path);
        path = "";
      }
    }
    // the previous session timed out: close it and start a new one
    if ((lastDeactivate > 0L) && (now - lastDeactivate > u_2.c))
    {
      this.c.a(this.a, sessionBegin, lastDeactivate);
      if (!TextUtils.isEmpty(path))
      {
        u_2.access$4000(this.c, this.a, path);
        path = "";
      }
      p.b(this.a.getApplicationContext(), "session_begin", now);
    }
    String name;
    if (TextUtils.isEmpty(this.b)) {
      name = this.a.getClass().getName();
    } else {
      name = this.b;
    }
    String packageName = this.a.getPackageName();
    // Drops the package prefix, e.g. "com.app.Main" in package "com.app" becomes ".Main".
    if (name.startsWith(packageName)) {
      name = name.replace(packageName, "");
    }
    // A page is added to the path only when it is not already the last entry.
    if (!path.endsWith(name))
    {
      String newPath = u_2.access$3800(this.c, path, name);
      p.b(this.a.getApplicationContext(), "pv_path", newPath);
    }
  }
}
