// Stand-in for the Aliyun (YunOS) pay SDK's PayClient (not served): the payment answers unpaid unless a test sets it paid.
package com.aliyun.pay.client;

import android.content.Context;
import android.os.Bundle;

public class PayClient {
	private static boolean paid;

	/** Tests only: whether the next payments succeed. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Pays the signed order; blocks like the real cashier and answers paid or not. */
	public YunOSPayResult YunPay(Context context, String order, String sign, Bundle bundle) {
		return new YunOSPayResult(paid && order != null && sign != null);
	}
}
