/*
 * Lets another process ask over Binder for the ClientInfo of a tunnel through a single call,
 * getClientInfo. The Proxy sends only the interface token and waits for the reply. On the Stub
 * side, onTransact calls the subclass's getClientInfo and writes the answer into the reply with
 * LongLinkParcels, which puts 0 for null or 1 followed by the fields. The Proxy reads the
 * exception marker first and then the value, so a null answer comes back as null.
 */
package com.lorvodex.longlink.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lorvodex.longlink.LongLinkParcels;

/** Supplies, from the client process, the ClientInfo of a tunnel. */
public interface ClientInfoProvider2 extends IInterface {
    String DESCRIPTOR = "com.lorvodex.longlink.client.ClientInfoProvider2";

    ClientInfo getClientInfo() throws RemoteException;

    abstract class ClientInfoProviderStub extends Binder implements ClientInfoProvider2 {
        static final int TRANSACTION_getClientInfo = IBinder.FIRST_CALL_TRANSACTION + 0;

        public ClientInfoProviderStub() {
            // Registers this object under DESCRIPTOR so asInterface returns it directly in its own
            // process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ClientInfoProvider2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof ClientInfoProvider2 ? (ClientInfoProvider2) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int txCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (txCode) {
                case TRANSACTION_getClientInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    ClientInfo result = getClientInfo();
                    // The no-exception marker must come before the value, because the Proxy calls
                    // readException before reading the ClientInfo.
                    reply.writeNoException();
                    LongLinkParcels.writeParcelable(reply, result);
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(txCode, data, reply, flags);
            }
        }

        static final class Proxy implements ClientInfoProvider2 {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public ClientInfo getClientInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 mean the call is not one-way; it blocks until the other process has
                    // written its reply.
                    remote.transact(TRANSACTION_getClientInfo, data, reply, 0);
                    reply.readException();
                    return LongLinkParcels.readParcelable(reply, com.lorvodex.longlink.client.ClientInfo.CREATOR);
                } finally {
                    // Both pooled parcels go back in finally, after the return value has already
                    // been read from the reply.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
