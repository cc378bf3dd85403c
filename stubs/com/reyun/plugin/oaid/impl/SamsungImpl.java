// Stand-in for the SolarEngine OAID plugin's Samsung reader (com.reyun.plugin.oaid.impl, not served): asks
// Samsung's device-id service, through its binder, for the OAID.
package com.reyun.plugin.oaid.impl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class SamsungImpl {
    /** The OAID that Samsung's IDeviceIdService answers to its getOAID call (transaction 1). */
    public static String a(IBinder binder) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
            binder.transact(1, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
