/*
 * Holds shared state for network-recovery probing as statics: one NetRecoverConfig, a list of
 * RecoverListener objects, and the probing, recovering and pending flags. getProbeUrl chooses the
 * probe target from the config, and notifyNetRecover logs the recovery source and clears the
 * recovering flag. NetRecoverProbeTask reads the config and URL from here and clears pending once
 * its probe returns.
 */
package app.network3;

import com.lorvodex.net.statusv2.NetRecoverConfig;

import app.dispatch4.MaintenanceTask;
import app.log.AppLog;
import app.recover.RecoverListener;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class NetRecoverManager {
    public static final NetRecoverManager INSTANCE = new NetRecoverManager();
    public static final NetRecoverConfig config = new NetRecoverConfig();
    public static final List<RecoverListener> listeners = new ArrayList<>();
    public static final AtomicBoolean probing;
    public static final AtomicBoolean recovering;
    public static final AtomicBoolean pending;

    static {
        new LinkedHashSet<>();
        probing = new AtomicBoolean(false);
        recovering = new AtomicBoolean(false);
        pending = new AtomicBoolean(false);
        new MaintenanceTask(2);
    }

    public static final String getProbeUrl() {
        // A urlType of 2 selects getProbeThirdUrl; 1 and every other value, such as 0, select
        // getProbeXhsUrl.
        int urlType = config.getUrlType();
        return urlType != 1 ? urlType != 2 ? config.getProbeXhsUrl() : config.getProbeThirdUrl() : config.getProbeXhsUrl();
    }

    public static void notifyNetRecover(String source) {
        AppLog.logInfo("NetRecoverCbMgr", "notifyNetRecover, source : " + source + ", listenerListSize is " + listeners.size());
        // With no listeners, recovering is cleared and nothing else happens.
        if (listeners.isEmpty()) {
            recovering.set(false);
            return;
        }
        List<RecoverListener> tmpListenerList = new ArrayList<>();
        tmpListenerList.addAll(listeners);
        synchronized (INSTANCE) {
            for (RecoverListener listener : listeners) {
                AppLog.logInfo("NetRecoverCbMgr", "removeTimerRunnable, " + listener);
                throw null;
            }
        }
        recovering.set(false);
        throw null;
    }
}
