package pl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** The CONNECTIVITY_ACTION receiver of a [NetworkMonitor] (API 23). */
class ConnectivityReceiver(private val monitor: NetworkMonitor) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        monitor.onNetworkChanged()
    }
}
