package com.xiaomi.mistatistic.sdk.a;

import android.text.TextUtils;

class r implements com.xiaomi.mistatistic.sdk.a.a.c {
	final q a;

	r(q outer) {
		this.a = outer;
	}

	@Override
	public void a(String s, long l) {
		if (!TextUtils.isEmpty(s)) {
			this.a.a = l;
			this.a.a(s);
			return;
		}
		q.b_8 = false;
	}
}
