package app.executor2;

import app.log.AppLog;
import j80.n;
import netmonitor.MonitorBase;

public final class NetStateMonitor {
    public v80.a_2<n> callback;

    /**
     * Each instance adds one more listener to the shared MonitorBase list.
     */
    public NetStateMonitor() {
        new NetStateReceiver(this);

        NetStateListener observer = new NetStateListener(this);

        AppLog.logDebug("NetStateManager", "DEFAULT" + " init:true");
        MonitorBase.listeners.add(observer);
    }
}
