/*
 * Binder callback for one pay task. onSuccess hands the bundle to setBundleResult, and onError
 * hands code, message and bundle to setResult on the same task.
 */
package com.xiaomi.mitv.osspay.sdk.connect;

import android.os.Bundle;

import com.xiaomi.mitv.service.aidl.IPayCallback;

/** Hands the pay service's answer to its task. */
class PayResultHandler extends IPayCallback.Stub {

	private final PayTaskBase task;

	PayResultHandler(PayTaskBase task) {
		this.task = task;
	}

	@Override
	public void onSuccess(Bundle bundle) {
		task.setBundleResult(bundle);
	}

	@Override
	public void onError(int code, String message, Bundle bundle) {
		task.setResult(code, message, bundle);
	}
}
