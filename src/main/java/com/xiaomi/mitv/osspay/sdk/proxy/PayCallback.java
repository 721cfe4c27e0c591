package com.xiaomi.mitv.osspay.sdk.proxy;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;

/** Called on the main thread with the outcome of a payment. */
public interface PayCallback {

	/**
	 * ThirdPayProxy calls exactly one of these two once per payment.
	 */
	void onSuccess(PayOrder order);

	void onError(int code, String message);
}
