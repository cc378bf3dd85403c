/*
 * Wraps the ConnectivityManager lookup of NetworkInfo for one given network as a callable, which
 * may return null.
 */
package netinfo

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo

/**
 * 获取网络信息任务（需要 Network 实例）
 */
class NetworkInfoQuery(
    private val network: Network,
    private val connectivityManager: ConnectivityManager
) : () -> NetworkInfo? {
    override fun invoke() = connectivityManager.getNetworkInfo(network)
}
