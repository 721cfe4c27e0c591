package com.xiaomi.mistatistic.sdk.a;

class aa
implements e
{
  final long b_8;
  final y c;
  final int a;
  
  aa(y outer, int policy, long interval)
  {
    this.c = outer;
    this.a = policy;
    this.b_8 = interval;
  }
  
  @Override
  public void a()
  {
    this.c.b_8 = this.a;
    // policy 4 uploads at a fixed interval
    if (this.c.b_8 == 4) {
      this.c.c = this.b_8;
    } else {
      this.c.c = -1L;
    }
    p.b(a_2.a(), "upload_policy", this.c.b_8);
    if (this.c.b_8 == 4)
    {
      p.b(a_2.a(), "upload_interval", this.c.c);
      // Schedules the next interval upload after the delay now in effect.
      b.a().a(new ab(this), this.c.c);
    }
  }
}
