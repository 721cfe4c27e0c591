package com.xiaomi.mistatistic.sdk.a;

public class y
{
  private static y a = null;
  private long d;
  long c;
  /**
   * Defaults to policy 3, the policy that uploads on start.
   */
  int b_8 = 3;
  
  private y() {}
  
  public static synchronized y a()
  {
    if (a == null) {
      a = new y();
    }
    return a;
  }
  
  public void a(int policy, long interval)
  {
    b.a().a(new aa(this, policy, interval));
  }
  
  public void b()
  {
    b.a().a(new z(this));
  }
  
  public void c()
  {
    this.d = System.currentTimeMillis();
    if (this.b_8 == 4) {
      b.a().a(new ac(this), this.c);
    }
  }
  
  // whether an upload is due under the current policy
  public boolean d()
  {
    boolean result = false;
    // No upload is due while one is already running.
    if (!q.b())
    {
      switch (this.b_8)
      {
        case 0:
          result = true;
          break;
        case 1:
          if (n.a(a_2.a())) {
            result = true;
          }
          break;
        case 2:
          // Policy 2 is due once 50 or more records are stored.
          if (new i().d() >= 50) {
            result = true;
          }
          break;
        case 4:
          // Policy 4 is due when the interval has passed since the last c() call.
          if (System.currentTimeMillis() - this.d > this.c) {
            result = true;
          }
          break;
        default:
          break;
      }
    }
    return result;
  }
  
  public long e()
  {
    return this.c;
  }
}
