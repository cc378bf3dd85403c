/*
 * A one-shot network callback. When a network becomes available it unregisters itself, then runs
 * its action, but only if its key is still pending in NetworkUtils.pendingKeys.
 */
package app.evnorex;

import app.log.AppLog;

import android.net.ConnectivityManager;
import android.net.Network;

import app.chat.support.ChatViewModelCallback;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class NetworkRestoreCallback extends ConnectivityManager.NetworkCallback {

    public final ConnectivityManager connectivityManager;
    public final String key;
    public final Function0<Unit> callback;

    public NetworkRestoreCallback(
            ConnectivityManager connectivityManager,
            String key,
            ChatViewModelCallback callback) {
        this.connectivityManager = connectivityManager;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void onAvailable(Network network) {
        super.onAvailable(network);
        try {
            connectivityManager.unregisterNetworkCallback(this);
        } catch (Exception ignored) {
        }

        // remove returns true only for the first caller that removes the key, so two registrations
        // with the same key cannot both run their action.
        if (NetworkUtils.pendingKeys.remove(key)) {
            AppLog.logDebug("Sig-Util-Network", "网络恢复，执行回调 key=" + key);
            callback.invoke();
        }
    }

    @Override
    public void onLost(Network network) {
        super.onLost(network);
    }
}
