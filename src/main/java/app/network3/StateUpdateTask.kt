package app.network3

import android.net.Network
import net.telrerix.NetworkState

/**
 * One state update posted by [NetworkMonitor]: builds the state of [net] (from [initialState] when
 * given, else from the network's capabilities), makes it the monitor's live state and tells the
 * listeners when it differs from the previous one.
 */
class StateUpdateTask(
    val net: Network?,
    val monitor: NetworkMonitor,
    val initialState: NetworkState?,
    val connected: Boolean?,
    val source: String?,
    val invokedByTimer: Boolean
) : Runnable {
    override fun run() {
        val newState = initialState?.deepCopy() ?: NetworkState().also { state ->
            val capabilities = try {
                monitor.getConnectivityManager()?.getNetworkCapabilities(net)
            } catch (e: Exception) {
                null
            }
            monitor.fillNetworkInfo(source, state, capabilities, connected, source == "onAvailable")
        }
        val oldState = monitor.liveInfo
        monitor.liveInfo = newState
        monitor.isLive = true
        if (oldState?.toString() != newState.toString()) {
            for (callback in monitor.callbacks) {
                callback.onRecover(oldState?.deepCopy(), newState.deepCopy())
            }
        }
    }
}
