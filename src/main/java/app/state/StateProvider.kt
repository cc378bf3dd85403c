package app.state

import app.net.NetworkType3
import com.lorvodex.utils.core.NetworkTypeUtils

/**
 * The network state a finished download records: DownloadRunnable keeps [current]'s name on its
 * task (tempPath), which the download tracker reports with the download.
 */
interface StateProvider {
    fun current(): NetworkType3

    /** The app's current network, through NetworkTypeUtils. */
    object Holder : StateProvider {
        override fun current(): NetworkType3 = when (NetworkTypeUtils.getNetworkType()) {
            "WIFI" -> NetworkType3.TYPE_WIFI
            "2G", "3G", "4G", "5G" -> NetworkType3.TYPE_MOBILE
            else -> NetworkType3.TYPE_UNKNOWN
        }
    }
}
