package com.xiaomi.mitv.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/** The TV pay service; its binder side is {@link PayServiceStub}. */
public interface IPayService extends IInterface {

	/** Creates the order and pays it; the answer comes through the callback. */
	void createOrderAndPay(long clientId, String orderNo, String productName,
			long totalFee, String desc, String attach, boolean usePreview,
			IPayCallback callback) throws RemoteException;
}
