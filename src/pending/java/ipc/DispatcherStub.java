/*
 * Server side of the com.lorvodex.android.xhscomm.IDispatcher Binder interface. onTransact checks
 * the interface token, unmarshals the arguments for each transaction code and forwards them to the
 * CommService this stub must be at runtime, since codes 1 to 6 cast this. Lookups, registrations
 * and removals lock the service object, so they do not interleave. Codes 1 to 6 write a
 * no-exception header into the reply, so callers must supply a reply parcel.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lorvodex.android.xhscomm.bean.BinderBean;
import com.lorvodex.android.xhscomm.event.Event;

import java.util.concurrent.ConcurrentHashMap;

import comm.CommService;

public  abstract class DispatcherStub extends Binder implements IInterface {
    public DispatcherStub() {
        this.attachInterface(this, "com.lorvodex.android.xhscomm.IDispatcher");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Event event = null;

        switch(code) {
            case 1:
                // enforceInterface throws a SecurityException when the caller's token names
                // another descriptor.
                data.enforceInterface("com.lorvodex.android.xhscomm.IDispatcher");
               String name_ = data.readString();

                CommService lookupService = (CommService)this;
                BinderBean binderBean;
                synchronized (lookupService) {
                    binderBean = lookupService.serviceCenter.getBinder(name_);
                }

                reply.writeNoException();
                // The reply is 1 followed by the bean, or 0 alone, so the client can rebuild a
                // null result; write flag 1 is PARCELABLE_WRITE_RETURN_VALUE.
                if (binderBean != null) {
                    reply.writeInt(1);
                    binderBean.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }

                return true;
            case 2:
                data.enforceInterface("com.lorvodex.android.xhscomm.IDispatcher");
                data.readString();
                // Only takes the service lock; no binder is handed out.
                synchronized ((CommService)this) {
                }
                reply.writeNoException();
                reply.writeStrongBinder(null);
                return true;
            case 3:
                data.enforceInterface("com.lorvodex.android.xhscomm.IDispatcher");
                int binderId = data.readInt();
                IBinder binder = data.readStrongBinder();
                ((CommService)this).registerBinder(binderId, binder);
                reply.writeNoException();
                return true;
            case 4:
                data.enforceInterface("com.lorvodex.android.xhscomm.IDispatcher");
                String serviceName = data.readString();
                String processName = data.readString();
                IBinder serviceBinder = data.readStrongBinder();
                CommService registerTarget = (CommService)this;
                synchronized (registerTarget) {
                    // The wire order is name, process, binder, but registerService takes the
                    // binder first.
                    registerTarget.serviceCenter.registerService(serviceBinder, serviceName, processName);
                }
                reply.writeNoException();
                return true;
            case 5:
                data.enforceInterface("com.lorvodex.android.xhscomm.IDispatcher");
                String dok_id = data.readString();
                CommService removeTarget = (CommService)this;
                synchronized (removeTarget) {
                    ((ConcurrentHashMap) removeTarget.serviceCenter.serviceMap).remove(dok_id);
                    removeTarget.serviceListeners.onServiceRemoved(dok_id);
                }
                reply.writeNoException();
                return true;
            case 6:
                data.enforceInterface("com.lorvodex.android.xhscomm.IDispatcher");
                if (data.readInt() != 0) {
                    event = (Event) Event.CREATOR.createFromParcel(data);
                }

                ((CommService)this).dispatchEvent((Event)event);
                reply.writeNoException();
                return true;
            // This code is IBinder.INTERFACE_TRANSACTION; it answers with the descriptor and,
            // unlike the others, needs no token.
            case 1598968902:
                reply.writeString("com.lorvodex.android.xhscomm.IDispatcher");
                return true;
            default:
                return super.onTransact(code, data, reply, flags);
        }
    }

    @Override
    public final IBinder asBinder() {
        return (IBinder)this;
    }
}
