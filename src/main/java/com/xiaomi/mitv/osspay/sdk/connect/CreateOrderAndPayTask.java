/*
 * Holds one order's fields until PayTaskBase has bound the pay service, then sends them all in a
 * single createOrderAndPay call. The call also carries the callback from createCallback(), through
 * which the service's answer comes back to this task. A RemoteException from the call is left to
 * the base class.
 */
package com.xiaomi.mitv.osspay.sdk.connect;

import android.content.Context;
import android.os.RemoteException;

/** Asks the pay service to create the order and pay it. */
public class CreateOrderAndPayTask extends PayTaskBase {

	private final long clientId;

	private final String orderNo;

	private final String productName;

	private final long totalFee;

	private final String desc;

	private final String attach;

	private final boolean usePreview;

	public CreateOrderAndPayTask(Context context, long clientId, String orderNo,
			String productName, long totalFee, String desc, String attach,
			boolean usePreview) {
		super(context);
		this.clientId = clientId;
		this.orderNo = orderNo;
		this.productName = productName;
		this.totalFee = totalFee;
		this.desc = desc;
		this.attach = attach;
		this.usePreview = usePreview;
	}

	@Override
	protected void onServiceBound() throws RemoteException {
		service.createOrderAndPay(clientId, orderNo, productName, totalFee,
				desc, attach, usePreview, createCallback());
	}
}
