/*
 * Shared singleton plus an AtomicBoolean initialization flag, initially false, that callers can
 * test and set atomically, and a three-value network type enum.
 */
package network;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NetworkMonitor {

    public static final NetworkMonitor instance=new NetworkMonitor();
    public final static AtomicBoolean initialized = new AtomicBoolean(false);

    static {
        NetworkType2 defaultType = NetworkType2.Unknown;
        new ArrayList<>();
    }

    public static enum NetworkType2 {
        Unknown,
        CellNetwork,
        WiFi;
    }

}
