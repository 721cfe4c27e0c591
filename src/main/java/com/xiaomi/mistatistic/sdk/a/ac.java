package com.xiaomi.mistatistic.sdk.a;

class ac
  implements e
{
  final y a;
  
  ac(y outer)
  {
    this.a = outer;
  }
  
  @Override
  public void a()
  {
    // Uploads again one interval after the last upload; a later upload makes this one not due.
    if (this.a.d()) {
      new q().a();
    }
  }
}
