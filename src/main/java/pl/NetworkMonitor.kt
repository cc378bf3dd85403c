package pl

import android.content.BroadcastReceiver
import android.content.Context
import android.net.ConnectivityManager

/**
 * Watches whether the device has a usable network and tells [listener] each time that changes.
 * The owner attaches either a broadcast [receiver] (API 23) or a network [callback]; both call
 * [onNetworkChanged].
 */
class NetworkMonitor(val context: Context, private val listener: (Boolean) -> Unit) {
    val connectivityManager: ConnectivityManager? =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    var receiver: BroadcastReceiver? = null
    var callback: ConnectivityManager.NetworkCallback? = null
    private var lastAvailable: Boolean? = null

    fun isNetworkAvailable(): Boolean {
        @Suppress("DEPRECATION")
        return connectivityManager?.activeNetworkInfo?.isConnected == true
    }

    /** Re-reads the network state and tells the listener when it differs from the last one told. */
    @Synchronized
    fun onNetworkChanged() {
        val available = isNetworkAvailable()
        if (available != lastAvailable) {
            lastAvailable = available
            listener(available)
        }
    }
}
