// Stand-in for the MiTV pay service (package com.xiaomi.mitv.pay, action
// com.xiaomi.mitv.action.PAYMENT_OSSTHIRDPARTY) that PayServiceConnection binds. It answers every
// order unpaid (error code 3) unless a test's own call setPaid(true) makes it answer paid.
package com.xiaomi.mitv.pay;

import android.os.Bundle;
import android.os.RemoteException;

import com.xiaomi.mitv.service.aidl.IPayCallback;
import com.xiaomi.mitv.service.aidl.PayServiceStub;

public class PayService extends PayServiceStub {

	private static volatile boolean paid;

	public static void setPaid(boolean value) {
		paid = value;
	}

	@Override
	public void createOrderAndPay(long clientId, String orderNo,
			String productName, long totalFee, String desc, String attach,
			boolean usePreview, IPayCallback callback) throws RemoteException {
		if (paid) {
			Bundle bundle = new Bundle();
			bundle.putString("miOrderId", String.valueOf(System.currentTimeMillis()));
			callback.onSuccess(bundle);
		} else {
			callback.onError(3, "order " + orderNo + " not paid", null);
		}
	}
}
