/*
 * Delivers room status changes to a listener that may live in another process.
 * RoomStatusListenerStub.asInterface returns either the local implementation or a Proxy.
 * Proxy.onStatusChange parcels the list under TRANSACTION_onStatusChange, and onTransact rebuilds
 * the list and calls onStatusChange on the implementation. Only onStatusChange crosses the process
 * boundary: the single-message default method runs on the caller's side and becomes one list call.
 */
package com.lorvodex.longlink;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lorvodex.longlink.message.RoomStatusMessage;
import java.util.Collections;
import java.util.List;

/** Told, in the client process, of room status changes. */
public interface IRoomStatusListener extends IInterface {
    String DESCRIPTOR = "com.lorvodex.longlink.RoomStatusListener2";

    /** The status a room has before any change was reported. */
    int DEFAULT_STATUS = 0;

    /** One status change, delivered as a list of one. */
    default void onRoomStatusChange(RoomStatusMessage msg) throws RemoteException {
        // Collections.singletonList is immutable, so a local implementation that adds to or
        // removes from this list gets UnsupportedOperationException. Through a Proxy, the receiver
        // instead gets a fresh ArrayList holding the one message.
        onStatusChange(Collections.singletonList(msg));
    }

    void onStatusChange(List<RoomStatusMessage> messageList) throws RemoteException;

    abstract class RoomStatusListenerStub extends Binder implements IRoomStatusListener {
        static final int TRANSACTION_onStatusChange = IBinder.FIRST_CALL_TRANSACTION + 0;

        public RoomStatusListenerStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IRoomStatusListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRoomStatusListener ? (IRoomStatusListener) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int txCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (txCode) {
                case TRANSACTION_onStatusChange: {
                    data.enforceInterface(DESCRIPTOR);
                    // The element CREATOR must match the type that Proxy wrote with
                    // writeTypedList. A null list on the sending side arrives here as null.
                    List<RoomStatusMessage> messageList = data.createTypedArrayList(com.lorvodex.longlink.message.RoomStatusMessage.CREATOR);
                    onStatusChange(messageList);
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

        static final class Proxy implements IRoomStatusListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onStatusChange(List<RoomStatusMessage> messageList) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(messageList);
                    // Flags 0 make the call synchronous: the caller blocks until the listener's
                    // onStatusChange returns, and readException then rethrows any exception the
                    // other side recorded.
                    remote.transact(TRANSACTION_onStatusChange, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
