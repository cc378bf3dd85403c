package pl

import android.net.ConnectivityManager
import android.net.Network

/** Tells a [NetworkCallbackRegistrar.ConnectivityListener] when a requested network comes or goes. */
class ConnectivityNetworkCallback(
    private val listener: NetworkCallbackRegistrar.ConnectivityListener
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        listener.onConnectivityChanged(true)
    }

    override fun onLost(network: Network) {
        listener.onConnectivityChanged(false)
    }
}
