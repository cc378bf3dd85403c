/*
 * Declares a binder interface whose one call sends a Bundle to a remote service, with a proxy that
 * marshals the call over a wrapped IBinder using transaction code 1 and rethrows any exception the
 * service writes back.
 */
package aidl.mcs;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMcsSdkService extends IInterface {
    void sendBundle(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements IMcsSdkService {
        public static final int transactionBase = 0;

        public static final class Proxy2 implements IMcsSdkService {
            public final IBinder remote;

            public Proxy2(IBinder iRemote) {
                this.remote = iRemote;
            }

            @Override
            public final void sendBundle(Bundle bundle) throws RemoteException {
                // Both parcels come from the platform pool and go back in the finally block, even
                // when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.mcs.aidl.IMcsSdkService");
                    data.writeInt(1);
                    // The 1 written just before marks the Bundle as present; bundle is
                    // dereferenced here, so a null argument throws NullPointerException before any
                    // transaction starts.
                    bundle.writeToParcel(data, 0);
                    if (!this.remote.transact(1, data, reply, 0)) {
                        // A failed transaction is not acted upon.
                        int unused = Stub.transactionBase;
                    }
                    // Rethrows an exception the remote side recorded in the reply; otherwise
                    // returns normally.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
