/*
 * Defines the calls client processes make into the long-link service and the Binder plumbing that
 * carries them. Stub.asInterface gives the caller either the in-process Stub subclass or a Proxy.
 * Each Proxy method writes the interface token and its arguments, then transacts under its own
 * code, and Stub.onTransact checks the token, reads the arguments in the same order and calls the
 * matching method. Interface-typed arguments travel as binders, so the service can later call back
 * into the client. The five message calls share one layout: a message written through
 * LongLinkParcels, then a Callback2.
 */
package com.lorvodex.longlink;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.lorvodex.longlink.client.ClientInfoProvider2;
import com.lorvodex.longlink.message.JoinOrLeaveMessage;
import com.lorvodex.longlink.message.LoginMessage;
import com.lorvodex.longlink.message.LogoutMessage;
import com.lorvodex.longlink.message.TagMessage;
import com.lorvodex.longlink.message.UpMessage;
import java.util.List;

/** The long-link service as client processes call it. */
public interface IService extends IInterface {
    String DESCRIPTOR = "com.lorvodex.longlink.IService";

    void registerCallbacks(int pid, InitInfo initInfo, TunnelStatusListener callback, Monitor monitor, IBinder binder) throws RemoteException;

    void setDebugMode(boolean debug) throws RemoteException;

    void setUserInfo(int serverId, String host, String ip, int port, List<String> ips, String encryptId) throws RemoteException;

    void connect(String userId, IMessageReceiver receiver, IRoomStatusListener roomStatusListener, ClientInfoProvider2 clientInfo, Callback2 callback, int pid) throws RemoteException;

    void setMonitor(Monitor monitor) throws RemoteException;

    void joinOrLeave(JoinOrLeaveMessage msg, Callback2 callback) throws RemoteException;

    void login(LoginMessage msg, Callback2 callback) throws RemoteException;

    void logout(LogoutMessage msg, Callback2 callback) throws RemoteException;

    void sendTag(TagMessage msg, Callback2 callback) throws RemoteException;

    void uploadMessage(UpMessage msg, Callback2 callback) throws RemoteException;

    /**
     * A service implementation extends Stub and supplies the ten methods; Stub's own part is
     * turning incoming transactions into those calls.
     */
    abstract class Stub extends Binder implements IService {
        /**
         * Codes run in declaration order from FIRST_CALL_TRANSACTION, which is 1, to
         * FIRST_CALL_TRANSACTION + 9, which is 10. Client and service must share this numbering,
         * because a shifted code makes onTransact run a different method or fall through to the
         * default branch.
         */
        static final int TRANSACTION_registerCallbacks = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_setDebugMode = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setUserInfo = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_connect = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_setMonitor = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_joinOrLeave = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_login = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_logout = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_sendTag = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_uploadMessage = IBinder.FIRST_CALL_TRANSACTION + 9;

        public Stub() {
            // Attaching under DESCRIPTOR is what lets asInterface in the service's own process
            // return this object instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static IService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // Returns null for a null binder and the local Stub when one is attached under
            // DESCRIPTOR; otherwise it returns a new Proxy on each call.
            return local instanceof IService ? (IService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int txCode, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (txCode) {
                case TRANSACTION_registerCallbacks: {
                    // enforceInterface reads the token written by writeInterfaceToken and throws
                    // SecurityException if it names another interface, so every case calls it
                    // before reading any argument.
                    data.enforceInterface(DESCRIPTOR);
                    int pid = data.readInt();
                    // Reads follow the exact order Proxy.registerCallbacks writes: pid, then three
                    // interface binders, then the raw binder. A null binder from the sender comes
                    // back from readStrongBinder as null, and asInterface passes that null
                    // through.
                    InitInfo initInfo = InitInfo.Stub.asInterface(data.readStrongBinder());
                    TunnelStatusListener callback = TunnelStatusListener.Stub.asInterface(data.readStrongBinder());
                    Monitor monitor = Monitor.Stub.asInterface(data.readStrongBinder());
                    // This binder is handed on as is, without asInterface, so the implementation
                    // sees the object the client passed.
                    IBinder binder = data.readStrongBinder();
                    registerCallbacks(pid, initInfo, callback, monitor, binder);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setDebugMode: {
                    data.enforceInterface(DESCRIPTOR);
                    // Any nonzero int reads as true; the Proxy only ever writes 1 or 0.
                    boolean debug = data.readInt() != 0;
                    setDebugMode(debug);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setUserInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    int serverId = data.readInt();
                    String host = data.readString();
                    String ip = data.readString();
                    int port = data.readInt();
                    // A list the caller passed as null arrives as null rather than as an empty
                    // list.
                    List<String> ips = data.createStringArrayList();
                    String encryptId = data.readString();
                    setUserInfo(serverId, host, ip, port, ips, encryptId);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_connect: {
                    data.enforceInterface(DESCRIPTOR);
                    String userId = data.readString();
                    // When the client is another process, receiver, roomStatusListener and
                    // clientInfo arrive as proxies, so the service calls back into the client
                    // through them.
                    IMessageReceiver receiver = IMessageReceiver.MessageReceiverStub.asInterface(data.readStrongBinder());
                    IRoomStatusListener roomStatusListener = IRoomStatusListener.RoomStatusListenerStub.asInterface(data.readStrongBinder());
                    ClientInfoProvider2 clientInfo = com.lorvodex.longlink.client.ClientInfoProvider2.ClientInfoProviderStub.asInterface(data.readStrongBinder());
                    Callback2 callback = Callback2.CallbackStub.asInterface(data.readStrongBinder());
                    // pid is read last here, after the four binders. In registerCallbacks it comes
                    // first, and Proxy.connect writes it in the same trailing position.
                    int pid = data.readInt();
                    connect(userId, receiver, roomStatusListener, clientInfo, callback, pid);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setMonitor: {
                    data.enforceInterface(DESCRIPTOR);
                    Monitor monitor = Monitor.Stub.asInterface(data.readStrongBinder());
                    // A null binder yields a null monitor, so setMonitor implementations can
                    // receive null.
                    setMonitor(monitor);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_joinOrLeave: {
                    data.enforceInterface(DESCRIPTOR);
                    // The message is read with LongLinkParcels.readParcelable and the message
                    // type's CREATOR, which must pair with LongLinkParcels.writeParcelable in
                    // Proxy.joinOrLeave. Login, logout, sendTag and uploadMessage use the same
                    // layout: the message, then the callback binder.
                    JoinOrLeaveMessage msg = LongLinkParcels.readParcelable(data, com.lorvodex.longlink.message.JoinOrLeaveMessage.CREATOR);
                    Callback2 callback = Callback2.CallbackStub.asInterface(data.readStrongBinder());
                    joinOrLeave(msg, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_login: {
                    data.enforceInterface(DESCRIPTOR);
                    LoginMessage msg = LongLinkParcels.readParcelable(data, com.lorvodex.longlink.message.LoginMessage.CREATOR);
                    // Same layout as joinOrLeave: a LoginMessage through LongLinkParcels, then the
                    // Callback2 binder, which is null when the caller passed none.
                    Callback2 callback = Callback2.CallbackStub.asInterface(data.readStrongBinder());
                    login(msg, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logout: {
                    data.enforceInterface(DESCRIPTOR);
                    LogoutMessage msg = LongLinkParcels.readParcelable(data, com.lorvodex.longlink.message.LogoutMessage.CREATOR);
                    Callback2 callback = Callback2.CallbackStub.asInterface(data.readStrongBinder());
                    logout(msg, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendTag: {
                    data.enforceInterface(DESCRIPTOR);
                    TagMessage msg = LongLinkParcels.readParcelable(data, com.lorvodex.longlink.message.TagMessage.CREATOR);
                    Callback2 callback = Callback2.CallbackStub.asInterface(data.readStrongBinder());
                    sendTag(msg, callback);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uploadMessage: {
                    data.enforceInterface(DESCRIPTOR);
                    UpMessage msg = LongLinkParcels.readParcelable(data, com.lorvodex.longlink.message.UpMessage.CREATOR);
                    Callback2 callback = Callback2.CallbackStub.asInterface(data.readStrongBinder());
                    uploadMessage(msg, callback);
                    reply.writeNoException();
                    return true;
                }
                case INTERFACE_TRANSACTION:
                    // INTERFACE_TRANSACTION is the platform's query for a binder's descriptor;
                    // answering with DESCRIPTOR lets a remote side check which interface it holds.
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact, which handles the platform's own
                    // codes and returns false for the rest.
                    return super.onTransact(txCode, data, reply, flags);
            }
        }

        /**
         * Runs in the client and turns each call into a blocking transaction on the service
         * binder; it holds no state beyond that binder.
         */
        public static final class Proxy implements IService {
            private final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returning the remote binder, not this, means that passing a Proxy into another
                // call sends the service's binder itself.
                return remote;
            }

            @Override
            public void registerCallbacks(int pid, InitInfo initInfo, TunnelStatusListener callback, Monitor monitor, IBinder binder) throws RemoteException {
                // Both parcels come from the platform pool and go back in the finally block, so
                // they are recycled even when transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(pid);
                    // A null interface is sent as a null binder so that the service's asInterface
                    // yields null for it; calling asBinder on null would throw instead.
                    data.writeStrongBinder(initInfo != null ? initInfo.asBinder() : null);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeStrongBinder(monitor != null ? monitor.asBinder() : null);
                    data.writeStrongBinder(binder);
                    // Flags 0 make this a two-way call: the client thread blocks until the
                    // service's registerCallbacks returns.
                    remote.transact(TRANSACTION_registerCallbacks, data, reply, 0);
                    // readException rethrows an exception the service side wrote into the reply;
                    // when none was recorded it returns and the call completes.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setDebugMode(boolean debug) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Booleans go over the wire as 1 or 0, matching the != 0 read in onTransact.
                    data.writeInt(debug ? 1 : 0);
                    remote.transact(TRANSACTION_setDebugMode, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setUserInfo(int serverId, String host, String ip, int port, List<String> ips, String encryptId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(serverId);
                    data.writeString(host);
                    data.writeString(ip);
                    data.writeInt(port);
                    // The order serverId, host, ip, port, ips, encryptId must match onTransact's
                    // reads exactly, because Parcel fields carry no names.
                    data.writeStringList(ips);
                    data.writeString(encryptId);
                    remote.transact(TRANSACTION_setUserInfo, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void connect(String userId, IMessageReceiver receiver, IRoomStatusListener roomStatusListener, ClientInfoProvider2 clientInfo, Callback2 callback, int pid) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(userId);
                    data.writeStrongBinder(receiver != null ? receiver.asBinder() : null);
                    data.writeStrongBinder(roomStatusListener != null ? roomStatusListener.asBinder() : null);
                    data.writeStrongBinder(clientInfo != null ? clientInfo.asBinder() : null);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    data.writeInt(pid);
                    remote.transact(TRANSACTION_connect, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setMonitor(Monitor monitor) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongBinder(monitor != null ? monitor.asBinder() : null);
                    remote.transact(TRANSACTION_setMonitor, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void joinOrLeave(JoinOrLeaveMessage msg, Callback2 callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The message must be written with the same helper the Stub reads it with;
                    // writing it any other way would shift the callback binder that follows.
                    LongLinkParcels.writeParcelable(data, msg);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_joinOrLeave, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void login(LoginMessage msg, Callback2 callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    LongLinkParcels.writeParcelable(data, msg);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_login, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void logout(LogoutMessage msg, Callback2 callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    LongLinkParcels.writeParcelable(data, msg);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_logout, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendTag(TagMessage msg, Callback2 callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    LongLinkParcels.writeParcelable(data, msg);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    remote.transact(TRANSACTION_sendTag, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void uploadMessage(UpMessage msg, Callback2 callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    LongLinkParcels.writeParcelable(data, msg);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // uploadMessage uses code FIRST_CALL_TRANSACTION + 9, which is 10. The reply
                    // carries only the exception status, since none of these methods returns a
                    // value.
                    remote.transact(TRANSACTION_uploadMessage, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
