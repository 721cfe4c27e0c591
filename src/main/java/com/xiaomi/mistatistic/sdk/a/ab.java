package com.xiaomi.mistatistic.sdk.a;

class ab
  implements e
{
  final aa a;
  
  ab(aa outer)
  {
    this.a = outer;
  }
  
  @Override
  public void a()
  {
    // The first interval upload after policy 4 was set; it is skipped when one ran meanwhile.
    if (this.a.c.d()) {
      new q().a();
    }
  }
}
