/*
 * Wraps ConnectivityManager.allNetworks as a callable returning every network the system currently
 * tracks.
 */
package netinfo

import android.net.ConnectivityManager
import android.net.Network

/**
 * 获取所有网络列表任务（用于遍历可用网络）
 */
class AllNetworksQuery(
    private val connectivityManager: ConnectivityManager
) : () -> Array<Network> {
     override fun invoke() = connectivityManager.allNetworks
}
