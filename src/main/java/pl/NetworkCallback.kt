package pl

import android.net.ConnectivityManager
import android.net.Network

/** The network callback of a [NetworkMonitor]: any network gained or lost re-reads the state. */
class NetworkCallback(private val monitor: NetworkMonitor) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        monitor.onNetworkChanged()
    }

    override fun onLost(network: Network) {
        monitor.onNetworkChanged()
    }
}
