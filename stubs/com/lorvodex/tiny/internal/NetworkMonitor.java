// Stands in for the security SDK's network monitor (not served; plain stand-in): holds the context and the
// callback start-up registers with the ConnectivityManager; reset() drops the callback when that fails.
package com.lorvodex.tiny.internal;

import android.content.Context;
import android.net.ConnectivityManager;

public final class NetworkMonitor {
    public static final NetworkMonitor INSTANCE = new NetworkMonitor();
    public Context context;
    public ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback();

    public void reset() {
        networkCallback = null;
    }
}
