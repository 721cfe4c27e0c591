package com.xiaomi.mistatistic.sdk.a;

class t
implements e
{
  final q a;
  
  t(q outer)
  {
    this.a = outer;
  }
  
  @Override
  public void a()
  {
    // Removes the records that were just uploaded, then allows the next upload.
    new i().a(this.a.a);
    q.b_8 = false;
  }
}
