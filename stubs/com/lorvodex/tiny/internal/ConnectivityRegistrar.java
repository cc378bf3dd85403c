// Stands in for the security SDK's connectivity registrar (not served; plain stand-in).
package com.lorvodex.tiny.internal;

import android.net.ConnectivityManager;

public final class ConnectivityRegistrar {
    public static final ConnectivityRegistrar INSTANCE = new ConnectivityRegistrar();

    public void register(ConnectivityManager manager, ConnectivityManager.NetworkCallback callback) {
        manager.registerDefaultNetworkCallback(callback);
    }
}
