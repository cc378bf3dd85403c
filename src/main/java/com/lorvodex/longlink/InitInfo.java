/*
 * Lets the holder of an InitInfo binder query the process that supplied it for start-up data, with
 * one blocking Binder call per getter. Unlike the other interfaces here, every method returns a
 * value. onTransact calls the implementation, writes the no-exception marker, then writes the
 * result, and each Proxy method reads the exception status first and the result second. Results
 * use three encodings: booleans as an int, strings and string lists with Parcel's own methods, and
 * AppInfo and LoginInfo through LongLinkParcels.
 */
package com.lorvodex.longlink;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import java.util.List;

/** What the long-link service asks the client process when it starts: readiness, hosts, app and login info, config. */
public interface InitInfo extends IInterface {
    String DESCRIPTOR = "com.lorvodex.longlink.InitInfo";

    boolean isReady() throws RemoteException;

    List<String> getStringList(String key) throws RemoteException;

    AppInfo getAppInfo() throws RemoteException;

    LoginInfo getLoginInfo() throws RemoteException;

    String getConfig() throws RemoteException;

    abstract class Stub extends Binder implements InitInfo {
        /**
         * Codes run from 1 to 5 in declaration order, since FIRST_CALL_TRANSACTION is 1, and both
         * processes must use the same table.
         */
        static final int TRANSACTION_isReady = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getStringList = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getAppInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_getLoginInfo = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_getConfig = IBinder.FIRST_CALL_TRANSACTION + 4;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static InitInfo asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // In the same process, callers get the implementation object directly, so calls run on
            // the caller's thread with no parceling; otherwise each call goes through a new Proxy.
            return local instanceof InitInfo ? (InitInfo) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int txCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (txCode) {
                case TRANSACTION_isReady: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isReady();
                    // The status marker must come before the result: Proxy calls readException
                    // before reading the value, so swapping the two would misread the reply.
                    reply.writeNoException();
                    // true is sent as 1 and false as 0; Proxy treats any nonzero int as true.
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getStringList: {
                    // Of all the getters, only getStringList reads an argument, so key is its only
                    // input, and the token check still comes first.
                    data.enforceInterface(DESCRIPTOR);
                    String key = data.readString();
                    List<String> result = getStringList(key);
                    reply.writeNoException();
                    // A null list is written with a length of -1 and comes back from
                    // createStringArrayList as null, not as an empty list.
                    reply.writeStringList(result);
                    return true;
                }
                case TRANSACTION_getAppInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    AppInfo result = getAppInfo();
                    reply.writeNoException();
                    // The reply layout for AppInfo is whatever LongLinkParcels.writeParcelable
                    // produces, and Proxy.getAppInfo must read it with the matching readParcelable
                    // and AppInfo.CREATOR.
                    LongLinkParcels.writeParcelable(reply, result);
                    return true;
                }
                case TRANSACTION_getLoginInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    LoginInfo result = getLoginInfo();
                    reply.writeNoException();
                    LongLinkParcels.writeParcelable(reply, result);
                    return true;
                }
                case TRANSACTION_getConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = getConfig();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(txCode, data, reply, flags);
            }
        }

        static final class Proxy implements InitInfo {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public boolean isReady() throws RemoteException {
                // The result is read inside the try, before the finally block recycles the
                // parcels, which is why every return statement sits within it.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 block the calling thread until the implementation's isReady returns,
                    // so a slow implementation delays the caller by the same time.
                    remote.transact(TRANSACTION_isReady, data, reply, 0);
                    reply.readException();
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public List<String> getStringList(String key) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // key is the only argument; it may be null, which onTransact reads back as
                    // null.
                    data.writeString(key);
                    remote.transact(TRANSACTION_getStringList, data, reply, 0);
                    reply.readException();
                    return reply.createStringArrayList();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public AppInfo getAppInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getAppInfo, data, reply, 0);
                    reply.readException();
                    return LongLinkParcels.readParcelable(reply, com.lorvodex.longlink.AppInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public LoginInfo getLoginInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getLoginInfo, data, reply, 0);
                    reply.readException();
                    return LongLinkParcels.readParcelable(reply, com.lorvodex.longlink.LoginInfo.CREATOR);
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getConfig() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getConfig, data, reply, 0);
                    reply.readException();
                    // Returns the string exactly as the implementation gave it, null included,
                    // since Parcel carries a null string as null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
