/*
 * Adapts Android network callbacks to a ConnectivityListener: a network that becomes available
 * reports true, and a lost network reports false.
 */
package app.network4;

import android.net.ConnectivityManager;
import android.net.Network;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

    public final NetworkChangeReceiver.ConnectivityListener listener;

    /**
     * The argument is stored as the listener.
     */
    public NetworkChangeCallback(NetworkChangeReceiver.ConnectivityListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAvailable(Network network) {
        listener.onConnectivityChanged(true);
    }

    @Override
    public final void onLost(Network network) {
        // Each lost network reports false, even if another network is still available.
        listener.onConnectivityChanged(false);
    }

}
