/*
 * Wraps the ConnectivityManager lookup of one network's link properties as a callable, yielding
 * null when that network is unknown.
 */
package netinfo

import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network

/**
 * 获取网络链接属性任务（包含 IP、DNS 等详细信息）
 */
class LinkPropertiesQuery(
    private val network: Network,
    private val connectivityManager: ConnectivityManager
) : () -> LinkProperties? {
     override fun invoke() = connectivityManager.getLinkProperties(network)
}
