/*
 * Binder stub and client proxy for the single createOrderAndPay transaction. Proxy writes the
 * token, then clientId, orderNo, productName, totalFee, desc, attach, usePreview as an int, and
 * finally the callback's binder. onTransact reads these back in the same order. It converts the
 * binder with IPayCallback.Stub.asInterface and calls the implementation.
 */
package com.xiaomi.mitv.service.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Binder side of {@link IPayService}, and the proxy a client gets for a remote one. */
public abstract class PayServiceStub extends Binder implements IPayService {

	private static final String DESCRIPTOR = "com.xiaomi.mitv.service.aidl.IPayService";

	static final int TRANSACTION_createOrderAndPay = IBinder.FIRST_CALL_TRANSACTION;

	public PayServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static IPayService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface local = obj.queryLocalInterface(DESCRIPTOR);
		if (local instanceof IPayService) {
			return (IPayService) local;
		}
		return new Proxy(obj);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}

	@Override
	protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case TRANSACTION_createOrderAndPay:
			data.enforceInterface(DESCRIPTOR);
			// Java evaluates these arguments left to right, which is what lines the reads up with
			// Proxy's writes; reordering either side shifts every field after the change.
			createOrderAndPay(data.readLong(), data.readString(),
					data.readString(), data.readLong(), data.readString(),
					data.readString(), data.readInt() != 0,
					IPayCallback.Stub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}

	private static class Proxy implements IPayService {

		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		@Override
		public IBinder asBinder() {
			return remote;
		}

		@Override
		public void createOrderAndPay(long clientId, String orderNo,
				String productName, long totalFee, String desc, String attach,
				boolean usePreview, IPayCallback callback)
				throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeLong(clientId);
				data.writeString(orderNo);
				data.writeString(productName);
				data.writeLong(totalFee);
				data.writeString(desc);
				data.writeString(attach);
				data.writeInt(usePreview ? 1 : 0);
				// A null callback travels as a null binder, and asInterface on the receiving side
				// then gives null.
				data.writeStrongBinder(callback != null ? callback.asBinder()
						: null);
				remote.transact(TRANSACTION_createOrderAndPay, data, reply, 0);
				// Flags 0 make this a blocking two-way call, and readException surfaces any
				// exception the remote onTransact wrote.
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}
}
