/*
 * Carries lists of DownMessage objects across processes over Binder. A caller holds an
 * IMessageReceiver, and each onMessage call either runs directly on a local MessageReceiverStub
 * subclass or goes through Proxy. Proxy packs the list into a Parcel and sends it synchronously,
 * and the stub's onTransact unpacks it before the same method runs on the receiving side. Proxy
 * and onTransact must write and read under the same transaction code, in the same order.
 */
package com.lorvodex.longlink;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lorvodex.longlink.message.DownMessage;
import java.util.List;

/** Receives pushed messages in the client process. */
public interface IMessageReceiver extends IInterface {
    String DESCRIPTOR = "com.lorvodex.longlink.MessageReceiver2";

    void onMessage(List<DownMessage> messages) throws RemoteException;

    abstract class MessageReceiverStub extends Binder implements IMessageReceiver {
        static final int TRANSACTION_onMessage = IBinder.FIRST_CALL_TRANSACTION + 0;

        public MessageReceiverStub() {
            // Registering this object under DESCRIPTOR lets asInterface in the same process hand
            // it back directly, so local calls skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IMessageReceiver asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Same-process callers get the stub itself; any other binder, such as one from another
            // process, is wrapped in a new Proxy on each call.
            return local instanceof IMessageReceiver ? (IMessageReceiver) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int txCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (txCode) {
                case TRANSACTION_onMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    // A list the sender passed as null is written by writeTypedList as null and
                    // arrives as null here, so onMessage implementations can receive a null list.
                    List<DownMessage> messages = data.createTypedArrayList(com.lorvodex.longlink.message.DownMessage.CREATOR);
                    onMessage(messages);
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

        static final class Proxy implements IMessageReceiver {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onMessage(List<DownMessage> messages) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedList(messages);
                    remote.transact(TRANSACTION_onMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
