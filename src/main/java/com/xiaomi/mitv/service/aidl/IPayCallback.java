/*
 * Binder interface for pay answers, with both ends. Stub receives transactions and dispatches them
 * to onSuccess or onError. Proxy, which asInterface returns for a binder from another process,
 * writes the same calls into parcels. Each call writes the interface token, then its arguments,
 * and writes a bundle as a 1 or 0 flag followed by the bundle when present. Both sides must
 * therefore write and read in exactly the same order.
 */
package com.xiaomi.mitv.service.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** How the pay service answers: a result bundle, or an error code and message. */
public interface IPayCallback extends IInterface {

	void onSuccess(Bundle bundle) throws RemoteException;

	void onError(int code, String message, Bundle bundle)
			throws RemoteException;

	public static abstract class Stub extends Binder implements IPayCallback {

		private static final String DESCRIPTOR = "com.xiaomi.mitv.service.aidl.IPayCallback";

		static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION;

		static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

		public Stub() {
			// Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
			// returns it instead of a Proxy.
			attachInterface(this, DESCRIPTOR);
		}

		public static IPayCallback asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// A binder from this process yields the Stub itself and skips parceling; any other
			// binder gets wrapped in a Proxy.
			IInterface local = obj.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IPayCallback) {
				return (IPayCallback) local;
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_onSuccess:
				// A parcel whose token is not DESCRIPTOR is rejected with a SecurityException
				// before any argument is read.
				data.enforceInterface(DESCRIPTOR);
				onSuccess(readBundle(data));
				reply.writeNoException();
				return true;
			case TRANSACTION_onError:
				data.enforceInterface(DESCRIPTOR);
				// Reads in Proxy.onError's write order: int code, string message, then the flagged
				// bundle.
				int errorCode = data.readInt();
				String message = data.readString();
				onError(errorCode, message, readBundle(data));
				reply.writeNoException();
				return true;
			}
			return super.onTransact(code, data, reply, flags);
		}

		static Bundle readBundle(Parcel data) {
			// A leading 0 means null; any other value means a bundle follows, matching
			// writeBundle's 1.
			return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data)
					: null;
		}

		static void writeBundle(Parcel data, Bundle bundle) {
			if (bundle != null) {
				data.writeInt(1);
				bundle.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
		}

		private static class Proxy implements IPayCallback {

			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void onSuccess(Bundle bundle) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					writeBundle(data, bundle);
					remote.transact(TRANSACTION_onSuccess, data, reply, 0);
					// Rethrows an exception the remote side wrote into the reply; the finally
					// returns both parcels to the pool either way.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void onError(int code, String message, Bundle bundle)
					throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(code);
					data.writeString(message);
					writeBundle(data, bundle);
					remote.transact(TRANSACTION_onError, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
