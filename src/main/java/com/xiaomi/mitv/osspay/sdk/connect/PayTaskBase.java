/*
 * Turns pay service replies into PayResult values on the future inherited from the connection, or
 * cancels that future.
 */
package com.xiaomi.mitv.osspay.sdk.connect;

import android.content.Context;
import android.os.Bundle;

import com.xiaomi.mitv.osspay.sdk.data.PayResult;
import com.xiaomi.mitv.service.aidl.IPayCallback;

abstract class PayTaskBase extends PayServiceConnection {

	public PayTaskBase(Context context) {
		super(context);
	}

	protected IPayCallback createCallback() {
		return new PayResultHandler(this);
	}

	protected void setBundleResult(Bundle bundle) {
		// A bundle holding an "intent" key leaves the future incomplete.
		if (!bundle.containsKey("intent")) {
			PayResult payResult = new PayResult(0, null, bundle);
			future.setResult(payResult);
		}
	}

	protected void setResult(int code, String message, Bundle bundle) {
		// Code 4 cancels the future instead of setting a result.
		if (code == 4) {
			future.cancel(true);
		} else {
			PayResult result = new PayResult(this.mapErrorCode(code), message,
					null);
			future.setResult(result);
		}
	}

	protected int mapErrorCode(int errorCode) {
		// Codes below 10000 are shifted, so 3 becomes 40003, while 10001 passes unchanged.
		if (errorCode < 10000) {
			return errorCode + 40000;
		}
		return errorCode;
	}
}
