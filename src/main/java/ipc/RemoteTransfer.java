/*
 * Binder interface that sends a process name, a binder and events to another process under the
 * descriptor com.lorvodex.android.xhscomm.IRemoteTransfer. The nested stub resolves an IBinder to
 * an implementation: a local object in the same process is used directly, and anything else is
 * wrapped in the proxy. The proxy writes the interface token and arguments into a Parcel and sends
 * each method as a one-way transaction, codes 1 to 3, with no reply parcel.
 */
package ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.lorvodex.android.xhscomm.event.Event;

public interface RemoteTransfer extends IInterface {
 abstract class RemoteTransferStub extends Binder implements RemoteTransfer {
     public static final int transactFallback;

     static {
         transactFallback = 0;
     }

     public static RemoteTransfer asInterface(IBinder obj) {
     if (obj == null) {
         return null;
     }
     // queryLocalInterface returns the object only when it lives in this process and was attached
     // under this descriptor; otherwise a proxy is built.
     IInterface iin = obj.queryLocalInterface("com.lorvodex.android.xhscomm.IRemoteTransfer");
     if (iin != null && iin instanceof RemoteTransfer) {
         return (RemoteTransfer) iin;
     }
     return new RemoteTransferProxy(obj);
 }

     public static final class RemoteTransferProxy implements RemoteTransfer {
         public final IBinder remote;

         public RemoteTransferProxy(IBinder obj) {
             this.remote = obj;
         }

         @Override
         public void notifyName(String processName) throws RemoteException {
             Parcel _data = Parcel.obtain();
             try {
                 _data.writeInterfaceToken("com.lorvodex.android.xhscomm.IRemoteTransfer");
                 _data.writeString(processName);
                 // FLAG_ONEWAY makes transact return once the data is queued, so remote exceptions
                 // never come back here and the reply parcel must be null.
                 boolean _status = this.remote.transact(2, _data, (Parcel) null, IBinder.FLAG_ONEWAY);
                 if (!_status) {
                     // A failed one-way call is ignored.
                     int fallback = RemoteTransferStub.transactFallback;
                 }
             } finally {
                 // Recycling in finally returns the parcel to the pool even when marshalling
                 // throws.
                 _data.recycle();
             }

         }


         @Override
         public void registerBinder(IBinder service) throws RemoteException {
             Parcel _data = Parcel.obtain();

             try {
                 _data.writeInterfaceToken("com.lorvodex.android.xhscomm.IRemoteTransfer");
                 _data.writeStrongBinder(service);
                 boolean _status = this.remote.transact(1, _data, (Parcel) null, IBinder.FLAG_ONEWAY);
                 if (!_status) {
                     // A failed one-way call is ignored.
                     int fallback = RemoteTransferStub.transactFallback;
                 }
             } finally {
                 _data.recycle();
             }

         }


         @Override
         public void dispatchEvent(Event event) throws RemoteException {
             Parcel _data = Parcel.obtain();

             try {
                 _data.writeInterfaceToken("com.lorvodex.android.xhscomm.IRemoteTransfer");
                 // A leading 1 or 0 marks whether an Event follows, so the receiver reads that int
                 // before unparcelling and can recreate a null event.
                 if (event != null) {
                     _data.writeInt(1);
                     event.writeToParcel(_data, 0);
                 } else {
                     _data.writeInt(0);
                 }

                 // The literal 1 equals IBinder.FLAG_ONEWAY, so this call is one-way like the
                 // other two.
                 boolean _status = this.remote.transact(3, _data, (Parcel) null, 1);
                 if (!_status) {
                     // A failed one-way call is ignored.
                     int fallback = RemoteTransferStub.transactFallback;
                 }
             } finally {
                 _data.recycle();
             }

         }

         @Override
         public IBinder asBinder() {
             return this.remote;
         }
     }
 }

    void notifyName(String name) throws RemoteException;

    void registerBinder(IBinder est) throws RemoteException;

    void dispatchEvent(Event event) throws RemoteException;
}
