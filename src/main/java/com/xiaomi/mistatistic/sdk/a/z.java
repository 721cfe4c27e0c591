package com.xiaomi.mistatistic.sdk.a;

class z
  implements e
{
  final y a;
  
  z(y outer)
  {
    this.a = outer;
  }
  
  @Override
  public void a()
  {
    // Without a saved policy, 3 is used; for policy 4 the interval defaults to one day (86400000
    // ms).
    this.a.b_8 = p.a(a_2.a(), "upload_policy", 3);
    if (this.a.b_8 == 4) {
      this.a.c = p.a(a_2.a(), "upload_interval", 86400000L);
    } else {
      this.a.c = -1L;
    }
    // Policy 3 uploads right away on load.
    if (this.a.b_8 == 3) {
      new q().a();
    }
  }
}
