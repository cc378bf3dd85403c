// Stand-in for the SolarEngine OAID plugin's service connector (com.reyun.plugin.oaid.impl, not served): only the
// caller type that a vendor reader implements to read the OAID from the bound service's binder.
package com.reyun.plugin.oaid.impl;

import android.os.IBinder;
import android.os.RemoteException;

import com.reyun.plugin.oaid.OAIDException;

public class OAIDService {
    /** Reads the OAID from the vendor service that [binder] belongs to. */
    public interface RemoteCaller {
        String callRemoteInterface(IBinder binder) throws RemoteException, OAIDException;
    }
}
