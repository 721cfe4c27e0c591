/*
 * Binder interface with six string getters for device information, and the plumbing that carries
 * them across processes. Stub is the service side: onTransact checks the interface token, calls
 * the matching getter, and writes a no-exception header followed by the string. Proxy is the
 * client side: each getter sends one request that holds only the token, then reads the string
 * back. asInterface chooses between them, so a caller in the service's own process gets the Stub
 * object itself and a remote caller gets a Proxy. The descriptor and the transaction codes must
 * match on both sides, or calls will not route.
 */
package com.dravazo.manager;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The device's system information service, registered with ServiceManager as "SystemInfoService".
 */
public interface ISystemInfoService extends IInterface {

    String getMacInfo() throws RemoteException;

    String getSnInfo() throws RemoteException;

    String getProductModel() throws RemoteException;

    String getFirmwareVersion() throws RemoteException;

    String getBuildIncremental() throws RemoteException;

    String getAndroidVersion() throws RemoteException;

    public static abstract class Stub extends Binder implements ISystemInfoService {

        /**
         * Token that Proxy writes and that enforceInterface checks in onTransact; a different
         * string on either side makes every getter call fail that check.
         */
        private static final String DESCRIPTOR = "com.dravazo.manager.ISystemInfoService";

        /**
         * Codes are offsets 0 through 5 from FIRST_CALL_TRANSACTION, in the order the getters are
         * declared; service and clients must share this numbering, so inserting or reordering a
         * code changes what existing calls mean.
         */
        static final int TRANSACTION_getMacInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getSnInfo = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getProductModel = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getFirmwareVersion = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getBuildIncremental = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_getAndroidVersion = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface returns it and
            // asInterface can skip the Proxy in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder belongs to this process
         * and implements the interface, and otherwise a new Proxy around the remote binder.
         */
        public static ISystemInfoService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISystemInfoService) {
                return (ISystemInfoService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
            // Answers the descriptor without a token check, as the binder framework expects for
            // interface queries.
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            // Every getter case follows the same order: verify the token, write the no-exception
            // header, then write the string. This matches Proxy.call, which reads the header
            // before the payload.
            case TRANSACTION_getMacInfo:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(getMacInfo());
                return true;
            case TRANSACTION_getSnInfo:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(getSnInfo());
                return true;
            case TRANSACTION_getProductModel:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(getProductModel());
                return true;
            case TRANSACTION_getFirmwareVersion:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(getFirmwareVersion());
                return true;
            case TRANSACTION_getBuildIncremental:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(getBuildIncremental());
                return true;
            case TRANSACTION_getAndroidVersion:
                data.enforceInterface(DESCRIPTOR);
                reply.writeNoException();
                reply.writeString(getAndroidVersion());
                return true;
            }
            // Codes not listed above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ISystemInfoService {

            /**
             * Remote binder that carries every transaction; asBinder also returns it.
             */
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            // every getter is one call without arguments answering a string
            private String call(int code) throws RemoteException {
                // Both parcels come from the system pool and are recycled in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous, so reply is filled by the time transact
                    // returns.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply. It must run before
                    // readString because the exception header comes first in the parcel.
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getMacInfo() throws RemoteException {
                // The getters differ only in the transaction code they pass to call.
                return call(TRANSACTION_getMacInfo);
            }

            @Override
            public String getSnInfo() throws RemoteException {
                return call(TRANSACTION_getSnInfo);
            }

            @Override
            public String getProductModel() throws RemoteException {
                return call(TRANSACTION_getProductModel);
            }

            @Override
            public String getFirmwareVersion() throws RemoteException {
                return call(TRANSACTION_getFirmwareVersion);
            }

            @Override
            public String getBuildIncremental() throws RemoteException {
                return call(TRANSACTION_getBuildIncremental);
            }

            @Override
            public String getAndroidVersion() throws RemoteException {
                return call(TRANSACTION_getAndroidVersion);
            }
        }
    }
}
