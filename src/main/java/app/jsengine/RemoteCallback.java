/*
 * defines the callbacks the V8 service sends to a client across Binder, plus RemoteCallbackProxy,
 * which turns each call into a transaction on the client's IBinder. Each proxy method obtains a
 * request and a reply Parcel and writes the "IRedRemoteV8Callback" interface token and its
 * arguments. It calls transact with a method-specific code and flags 0, then rethrows any
 * exception the far side wrote into the reply. The codes are onStart 1, onLoadError 2, onComplete
 * 3, onError 4 and onMessage 5, and the receiving side must use the same mapping.
 */
package app.jsengine;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lorvodex.v8runtime.entity.RemoteErrorMsg;

public interface RemoteCallback extends IInterface {
    void onError(RemoteErrorMsg remoteErrorMsg) throws RemoteException;

    void onLoadError(RemoteErrorMsg remoteErrorMsg) throws RemoteException;

    void onComplete() throws RemoteException;

    void onStart() throws RemoteException;

    void onMessage(String str) throws RemoteException;

    public static abstract class RemoteCallbackStub extends Binder implements RemoteCallback {
        public static final int FIRST_CODE = 0;

        public static final class RemoteCallbackProxy implements RemoteCallback {
            /**
             * the client's binder; every proxy method transacts on it and asBinder returns it.
             */
            public final IBinder remote;

            public RemoteCallbackProxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public final void onError(RemoteErrorMsg remoteErrorMsg) throws RemoteException {
                Parcel objectObtain = Parcel.obtain();
                Parcel objectObtain2 = Parcel.obtain();
                try {
                    objectObtain.writeInterfaceToken("com.lorvodex.v8runtime.IRedRemoteV8Callback");
                    // the 1 marks a present RemoteErrorMsg, so remoteErrorMsg must not be null:
                    // writeToParcel on null throws before any transaction is sent.
                    objectObtain.writeInt(1);
                    remoteErrorMsg.writeToParcel(objectObtain, 0);
                    // flags 0 make this a blocking call: the calling thread waits until the client
                    // has handled the call and replied.
                    if (!this.remote.transact(4, objectObtain, objectObtain2, 0)) {
                        int i = RemoteCallbackStub.FIRST_CODE;
                    }
                    // readException turns an exception the client wrote into its reply into an
                    // exception thrown here.
                    objectObtain2.readException();
                } finally {
                    // recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    objectObtain2.recycle();
                    objectObtain.recycle();
                }
            }

            @Override
            public final void onLoadError(RemoteErrorMsg remoteErrorMsg) throws RemoteException {
                Parcel objectObtain = Parcel.obtain();
                Parcel objectObtain2 = Parcel.obtain();
                try {
                    objectObtain.writeInterfaceToken("com.lorvodex.v8runtime.IRedRemoteV8Callback");
                    // same layout as onError, sent with code 2.
                    objectObtain.writeInt(1);
                    remoteErrorMsg.writeToParcel(objectObtain, 0);
                    if (!this.remote.transact(2, objectObtain, objectObtain2, 0)) {
                        int i = RemoteCallbackStub.FIRST_CODE;
                    }
                    objectObtain2.readException();
                } finally {
                    objectObtain2.recycle();
                    objectObtain.recycle();
                }
            }

            @Override
            public final void onComplete() throws RemoteException {
                Parcel objectObtain = Parcel.obtain();
                Parcel objectObtain2 = Parcel.obtain();
                try {
                    objectObtain.writeInterfaceToken("com.lorvodex.v8runtime.IRedRemoteV8Callback");
                    // onComplete sends only the interface token, with no arguments.
                    if (!this.remote.transact(3, objectObtain, objectObtain2, 0)) {
                        int i = RemoteCallbackStub.FIRST_CODE;
                    }
                    objectObtain2.readException();
                } finally {
                    objectObtain2.recycle();
                    objectObtain.recycle();
                }
            }

            @Override
            public final void onStart() throws RemoteException {
                Parcel objectObtain = Parcel.obtain();
                Parcel objectObtain2 = Parcel.obtain();
                try {
                    objectObtain.writeInterfaceToken("com.lorvodex.v8runtime.IRedRemoteV8Callback");
                    if (!this.remote.transact(1, objectObtain, objectObtain2, 0)) {
                        int i = RemoteCallbackStub.FIRST_CODE;
                    }
                    objectObtain2.readException();
                } finally {
                    objectObtain2.recycle();
                    objectObtain.recycle();
                }
            }

            @Override
            public final void onMessage(String str) throws RemoteException {
                Parcel objectObtain = Parcel.obtain();
                Parcel objectObtain2 = Parcel.obtain();
                try {
                    objectObtain.writeInterfaceToken("com.lorvodex.v8runtime.IRedRemoteV8Callback");
                    // writeString also accepts null, which the receiving side reads back as null.
                    objectObtain.writeString(str);
                    if (!this.remote.transact(5, objectObtain, objectObtain2, 0)) {
                        int i = RemoteCallbackStub.FIRST_CODE;
                    }
                    objectObtain2.readException();
                } finally {
                    objectObtain2.recycle();
                    objectObtain.recycle();
                }
            }

            @Override // android.os.IInterface
            public final IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
