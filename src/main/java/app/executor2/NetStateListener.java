package app.executor2;

import app.recover.RecoverCallback;

import net.telrerix.NetworkState;

/**
 * The listener a NetStateMonitor adds to the shared MonitorBase list: each network state change
 * runs the monitor's callback (DownloadBridge sets ResumeDownloadTask there), when one is set.
 */
public final class NetStateListener implements RecoverCallback {
    public final NetStateMonitor monitor;

    public NetStateListener(NetStateMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onRecover(NetworkState oldState, NetworkState newState) {
        if (monitor.callback != null) {
            monitor.callback.invoke();
        }
    }
}
