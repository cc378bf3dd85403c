/*
 * Holds one broadcast receiver that, on each broadcast, checks whether the ConnectivityManager
 * reports any active network and passes that boolean to the single listener.
 */
package app.network4

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

object NetworkChangeReceiver {

    interface ConnectivityListener {
        fun onConnectivityChanged(isConnected: Boolean)
    }

    /**
     * This must be assigned before any broadcast arrives, or onReceive throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: ConnectivityListener

    val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val isConnected = connectivityManager.activeNetwork != null
            listener.onConnectivityChanged(isConnected)
        }
    }
}
