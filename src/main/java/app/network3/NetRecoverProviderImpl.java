/*
 * Network-state provider that forwards every query, and the recovery callback, to a static
 * delegate monitor when one is set. Without a delegate, the type, subtype, mobile, wifi and
 * connected queries fall back to the helper from getUtils(), and onRecover does nothing. register
 * does not use the delegate; it posts a TaskRunner for the given context to the main handler.
 */
package app.network3;

import android.content.Context;

import app.net.NetworkType2;
import app.net.NetworkType3;


import app.selection.TaskRunner;

public final class NetRecoverProviderImpl extends BaseNetworkMonitor {
    public static final NetRecoverProviderImpl INSTANCE = new NetRecoverProviderImpl();
    public static BaseNetworkMonitor delegate;

    @Override
    public final void register(Context context) {
        // Registration is posted to the main handler, so it runs on that handler's thread, not
        // the caller's.
        getMainHandler().post(new TaskRunner(context, 14));
    }

    @Override
    public final NetworkType3 netType() {
        // The static field is read once into a local, so the null check and the call use the same
        // object even if delegate is reassigned in between.
        BaseNetworkMonitor delegateMonitor = delegate;
        return delegateMonitor != null ? delegateMonitor.netType() : getUtils().currentNetType();
    }

    @Override
    public final NetworkType2 netSubType() {
        BaseNetworkMonitor delegateMonitor = delegate;
        return delegateMonitor != null ? delegateMonitor.netSubType() : getUtils().currentSubType();
    }

    @Override
    public final Boolean isMobile() {
        BaseNetworkMonitor delegateMonitor = delegate;
        return delegateMonitor != null ? delegateMonitor.isMobile() : getUtils().isMobileType();
    }

    @Override
    public final Boolean isWifi() {
        BaseNetworkMonitor delegateMonitor = delegate;
        return delegateMonitor != null ? delegateMonitor.isWifi() : getUtils().isWifiType();
    }

    @Override
    public final Boolean isConnected() {
        BaseNetworkMonitor delegateMonitor = delegate;
        return delegateMonitor != null ? delegateMonitor.isConnected() : getUtils().isConnectedNow();
    }

    @Override
    public final void onRecover() {
        // BaseNetworkMonitor is assignable to NetRecoverListener, so the delegate also receives
        // recovery callbacks.
        NetRecoverListener delegateListener = delegate;
        if (delegateListener != null) {
            delegateListener.onRecover();
        }
    }
}
