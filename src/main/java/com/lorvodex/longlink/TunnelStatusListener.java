/*
 * Delivers tunnel events across processes over Binder: connection and login status changes and
 * kick-outs for a uid, a network detection result, and a new server time. A caller holds a Proxy
 * whose five methods each write the interface token and their arguments into a Parcel and send
 * them with a blocking transact under their own code. onTransact in the receiving process reads
 * the arguments back in the same order and calls the matching method on the Stub subclass.
 * asInterface returns the Stub itself when it lives in the caller's process, so those calls skip
 * the Parcel.
 */
package com.lorvodex.longlink;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** Told, in the client process, of tunnel connection, login and server-time changes. */
public interface TunnelStatusListener extends IInterface {
    String DESCRIPTOR = "com.lorvodex.longlink.TunnelStatusListener";

    void onConnectionStatusChange(String uid, int status) throws RemoteException;

    void onKickOut(String uid) throws RemoteException;

    void onLoginStatusChange(String uid, int status) throws RemoteException;

    void onNetworkDetectResult(boolean result) throws RemoteException;

    void onServerTimeChange(String uid, long serverTime) throws RemoteException;

    abstract class Stub extends Binder implements TunnelStatusListener {
        /**
         * Codes rise by one from FIRST_CALL_TRANSACTION, one per method; both processes must use
         * the same numbers, or a call lands on the wrong method.
         */
        static final int TRANSACTION_onConnectionStatusChange = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onKickOut = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onLoginStatusChange = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_onNetworkDetectResult = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_onServerTimeChange = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            // Registers this object under DESCRIPTOR, which is what lets queryLocalInterface in
            // asInterface find it in its own process.
            attachInterface(this, DESCRIPTOR);
        }

        public static TunnelStatusListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A null binder already gave null above; here a same-process Stub is used directly and
            // any other binder is wrapped in a Proxy.
            return local instanceof TunnelStatusListener ? (TunnelStatusListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int txCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (txCode) {
                case TRANSACTION_onConnectionStatusChange: {
                    // Each case first checks the token the Proxy wrote; a mismatch throws before
                    // any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    String uid = data.readString();
                    // The uid is read before the status because the Proxy writes them in that
                    // order; swapping either side would misread both values.
                    int status = data.readInt();
                    onConnectionStatusChange(uid, status);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onKickOut: {
                    data.enforceInterface(DESCRIPTOR);
                    String uid = data.readString();
                    onKickOut(uid);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onLoginStatusChange: {
                    data.enforceInterface(DESCRIPTOR);
                    String uid = data.readString();
                    int status = data.readInt();
                    onLoginStatusChange(uid, status);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onNetworkDetectResult: {
                    data.enforceInterface(DESCRIPTOR);
                    // A boolean crosses as an int: the Proxy writes 1 for true and 0 for false,
                    // and any nonzero value reads back as true.
                    boolean result = data.readInt() != 0;
                    onNetworkDetectResult(result);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onServerTimeChange: {
                    data.enforceInterface(DESCRIPTOR);
                    String uid = data.readString();
                    // serverTime travels as a full 64-bit long, written with writeLong in
                    // Proxy.onServerTimeChange.
                    long serverTime = data.readLong();
                    onServerTimeChange(uid, serverTime);
                    // Reached only when the callback returned, and tells the Proxy's readException
                    // that nothing was thrown.
                    reply.writeNoException();
                    return true;
                }
                // Answers a query for the interface name with DESCRIPTOR; unknown codes fall to
                // Binder's own handling below.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(txCode, data, reply, flags);
            }
        }

        static final class Proxy implements TunnelStatusListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onConnectionStatusChange(String uid, int status) throws RemoteException {
                // Both parcels are taken from the pool and returned in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(uid);
                    data.writeInt(status);
                    // Flags 0 make the call synchronous: the caller blocks until the listener has
                    // run in the other process.
                    remote.transact(TRANSACTION_onConnectionStatusChange, data, reply, 0);
                    // Rethrows here an exception the listener side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onKickOut(String uid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(uid);
                    remote.transact(TRANSACTION_onKickOut, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLoginStatusChange(String uid, int status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(uid);
                    data.writeInt(status);
                    remote.transact(TRANSACTION_onLoginStatusChange, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onNetworkDetectResult(boolean result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written as 1 or 0 to match the != 0 test in onTransact.
                    data.writeInt(result ? 1 : 0);
                    remote.transact(TRANSACTION_onNetworkDetectResult, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onServerTimeChange(String uid, long serverTime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(uid);
                    data.writeLong(serverTime);
                    remote.transact(TRANSACTION_onServerTimeChange, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
