package com.xiaomi.mitv.osspay.sdk.data;

import android.os.Bundle;

/** What the pay service answered: code 0 with its result bundle, or an error code and message. */
public class PayResult {

	private int code;

	private String message;

	private Bundle bundle;

	/**
	 * bundle may be null, since IPayCallback sends a missing bundle as null.
	 */
	public PayResult(int code, String message, Bundle bundle) {
		this.code = code;
		this.message = message;
		this.bundle = bundle;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
