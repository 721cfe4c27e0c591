package com.xiaomi.mistatistic.sdk.a;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Page tracking: a session runs from the first page start until a page end that no page start
 * follows within c ms; the pages shown in a session form its path.
 */
public class u_2
{
  private static u_2 a;
  // session timeout
  static long c = 30000L;
  
  public static synchronized u_2 a()
  {
    if (a == null) {
      a = new u_2();
    }
    return a;
  }
  
  public void a(Activity activity, String pageName)
  {
    b.a().a(new w(this, activity, pageName));
  }
  
  public void b()
  {
    b.a().a(new e()
    {
      public void a()
      {
        p.b(a_2.a(), "last_deactivate", System.currentTimeMillis());
      }
    });
  }
  
  // records the closed session and forgets its end
  void a(Activity activity, long begin, long end)
  {
    new i().a("session", "mistat_basic", "session", begin + "," + end, null);
    p.b(activity.getApplicationContext(), "last_deactivate", 0L);
  }
  
  static String access$3800(u_2 tracker, String path, String name)
  {
    if (TextUtils.isEmpty(path)) {
      return name;
    }
    return path + "," + name;
  }
  
  static void access$4000(u_2 tracker, Activity activity, String path)
  {
    new i().a("pv", "mistat_basic", "pv", path, null);
  }
}
