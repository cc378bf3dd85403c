package app.executor2;

import app.log.AppLog;
import kotlin.Unit;
import app.monitor.MonitorBase;

public final class NetStateMonitor {
    public kotlin.jvm.functions.Function0<Unit> callback;

    /**
     * Each instance adds one more listener to the shared MonitorBase list.
     */
    public NetStateMonitor() {
        // new NetStateReceiver(this); (no such class under any name; the instance was never kept)

        NetStateListener observer = new NetStateListener(this);

        AppLog.logDebug("NetStateManager", "DEFAULT" + " init:true");
        MonitorBase.listeners.add(observer);
    }
}
