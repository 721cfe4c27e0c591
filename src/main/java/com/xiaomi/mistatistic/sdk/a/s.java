package com.xiaomi.mistatistic.sdk.a;

class s implements com.xiaomi.mistatistic.sdk.a.a.e {
	final q a;

	s(q outer) {
		this.a = outer;
	}

	@Override
	public void a(boolean z) {
		// Deletes sent data only after a successful upload; a failed one just clears the busy
		// flag.
		if (z) {
			this.a.d();
			return;
		}
		q.b_8 = false;
	}
}
