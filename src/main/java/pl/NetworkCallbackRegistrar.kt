package pl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * The process-wide connectivity watcher used when [NetworkMonitor] is off: [register] keeps the
 * application context, and [receiver] (for CONNECTIVITY_ACTION) tells [listener] whether a network
 * is connected.
 */
object NetworkCallbackRegistrar {
    interface ConnectivityListener {
        fun onConnectivityChanged(available: Boolean)
    }

    @Volatile
    var listener: ConnectivityListener? = null
    private var appContext: Context? = null

    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            listener?.onConnectivityChanged(isConnected(context ?: appContext))
        }
    }

    fun register(context: Context) {
        appContext = context.applicationContext ?: context
    }

    @Suppress("DEPRECATION")
    private fun isConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
