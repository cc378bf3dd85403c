/*
 * Wraps the ConnectivityManager active-network lookup as a callable, yielding null when none is
 * active.
 */
package netinfo

import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * 获取当前活跃网络信息任务
 */
class ActiveNetworkInfoQuery(
    private val connectivityManager: ConnectivityManager
) : () -> NetworkInfo? {
     override fun invoke() = connectivityManager.activeNetworkInfo
}
