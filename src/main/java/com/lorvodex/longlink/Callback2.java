package com.lorvodex.longlink;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lorvodex.longlink.message.Result;

/** The outcome of a long-link send, passed back across processes. */
public interface Callback2 extends IInterface {
    String DESCRIPTOR = "com.lorvodex.longlink.Callback2";

    void onSuccess(Result result) throws RemoteException;

    void onFailed(int code, String msg) throws RemoteException;

    abstract class CallbackStub extends Binder implements Callback2 {
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onFailed = IBinder.FIRST_CALL_TRANSACTION + 1;

        public CallbackStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static Callback2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof Callback2 ? (Callback2) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int txCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (txCode) {
                case TRANSACTION_onSuccess: {
                    data.enforceInterface(DESCRIPTOR);
                    Result result = LongLinkParcels.readParcelable(data, com.lorvodex.longlink.message.Result.CREATOR);
                    onSuccess(result);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onFailed: {
                    data.enforceInterface(DESCRIPTOR);
                    int code = data.readInt();
                    String msg = data.readString();
                    onFailed(code, msg);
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

        static final class Proxy implements Callback2 {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess(Result result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    LongLinkParcels.writeParcelable(data, result);
                    remote.transact(TRANSACTION_onSuccess, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onFailed(int code, String msg) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(code);
                    data.writeString(msg);
                    remote.transact(TRANSACTION_onFailed, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
