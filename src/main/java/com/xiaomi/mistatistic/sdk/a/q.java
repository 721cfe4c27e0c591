package com.xiaomi.mistatistic.sdk.a;

public class q
{
  static boolean b_8;
  long a;
  
  static
  {
    b_8 = false;
  }
  
  final void a(String s)
  {
    b.b().a(new com.xiaomi.mistatistic.sdk.a.a.d(s, new s(this)));
  }
  
  public static boolean b()
  {
    return b_8;
  }
  
  private void c()
  {
    b.a().a(new com.xiaomi.mistatistic.sdk.a.a.b(y.a().e(), new r(this)));
  }
  
  final void d()
  {
    b.a().a(new t(this));
  }
  
  /**
   * Sets the busy flag, then starts the upload chain; the flag goes false again when any step
   * fails or the last step ends.
   */
  public void a()
  {
    b_8 = true;
    c();
    y.a().c();
  }
}
