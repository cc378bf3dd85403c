/*
 * Carries monitor reports across processes over Binder through a single call, report, which passes
 * a method name, three ints and a map of extras. A caller holds a Proxy, which writes the
 * interface token and the arguments into a Parcel and sends them with a blocking transact. In the
 * receiving process onTransact reads them back in the same order and calls report on the Stub
 * subclass. asInterface chooses between the two, so a caller in the Stub's own process skips the
 * Parcel entirely.
 */
package com.lorvodex.longlink;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.Map;

/** Receives the long-link service monitor reports in the client process. */
public interface Monitor extends IInterface {
    /**
     * The token each call starts with and enforceInterface checks; a call carrying another string
     * is rejected, so both processes must share it.
     */
    String DESCRIPTOR = "com.lorvodex.longlink.Monitor";

    void report(String method, int cost, int type, int status, Map extras) throws RemoteException;

    abstract class Stub extends Binder implements Monitor {
        static final int TRANSACTION_report = IBinder.FIRST_CALL_TRANSACTION + 0;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface can hand it back in
            // its own process.
            attachInterface(this, DESCRIPTOR);
        }

        public static Monitor asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process this is the Stub itself, called directly; otherwise
            // queryLocalInterface finds nothing and a Proxy wraps the binder.
            return local instanceof Monitor ? (Monitor) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int txCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (txCode) {
                case TRANSACTION_report: {
                    data.enforceInterface(DESCRIPTOR);
                    String method = data.readString();
                    int cost = data.readInt();
                    int type = data.readInt();
                    int status = data.readInt();
                    // Read with this class's loader, matching the writeMap in Proxy.report; the
                    // read order here must equal the Proxy's write order.
                    Map extras = data.readHashMap(getClass().getClassLoader());
                    report(method, cost, type, status, extras);
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(txCode, data, reply, flags);
            }
        }

        static final class Proxy implements Monitor {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void report(String method, int cost, int type, int status, Map extras) throws RemoteException {
                // Both parcels come from the pool and go back in finally, whether or not transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(method);
                    data.writeInt(cost);
                    data.writeInt(type);
                    data.writeInt(status);
                    data.writeMap(extras);
                    remote.transact(TRANSACTION_report, data, reply, 0);
                    // Flags 0 on transact made the call block until report ran remotely;
                    // readException then rethrows anything the other side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
