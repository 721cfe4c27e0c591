package com.xiaomi.mitv.osspay.sdk.connect;

import com.xiaomi.mitv.osspay.sdk.data.PayResult;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** Completed from outside by the connection: a result, an exception or a cancel. */
class PayFuture extends FutureTask<PayResult> implements PayTask {

	PayFuture() {
		// never run: only setResult/setException/cancel complete it
		super(new Callable<PayResult>() {
			@Override
			public PayResult call() {
				return null;
			}
		});
	}

	/**
	 * Only the first of setResult, setException or cancel completes it; later calls are ignored.
	 */
	void setResult(PayResult result) {
		set(result);
	}

	void setException(Exception ex) {
		super.setException(ex);
	}
}
