// Stand-in for the MiTV payment third-party SDK (not served): creates and pays an order, answering unpaid unless a test sets it paid.
package com.xiaomi.mitv.payment.thirdsdk;

import android.content.Context;
import android.os.RemoteException;

public class MiTVPaymentThirdManager {
	private static boolean paid;

	public interface CallBackListener {
		/** result is JSON: {"result":{"code":0,"msg":"..."}}, code 0 when paid. */
		void HandleResult(String result);
	}

	/** Tests only: whether the next payments succeed. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public MiTVPaymentThirdManager(Context context) {
	}

	/** Answers the listener at once: paid (code 0) or cancelled by the user (code 1). */
	public void CreateOrderAndPay(String orderId, String productName, int price, String accessToken,
			String macKey, long clientId, String description, String extra, CallBackListener listener)
			throws RemoteException {
		if (paid) {
			listener.HandleResult("{\"result\":{\"code\":0,\"msg\":\"paid " + orderId + " " + price + "\"}}");
		} else {
			listener.HandleResult("{\"result\":{\"code\":1,\"msg\":\"not paid\"}}");
		}
	}
}
