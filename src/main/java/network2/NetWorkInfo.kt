/*
 * Works out the kind of network the device is on from the active network's transport capabilities,
 * and for cellular from the radio subtype. Any missing piece (no application, no
 * ConnectivityManager, no active network capabilities) gives _UNKNOWN.
 */
package network2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import com.lorvodex.utils.XYUtilsCenter

/** Reads the current network from the system's ConnectivityManager. */
class NetWorkInfo : NetworkConnHelper {

    override val networkType: NetworkType2
        get() {
            val cm = XYUtilsCenter.getApplication()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                ?: return NetworkType2._UNKNOWN
            val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return NetworkType2._UNKNOWN
            // Order matters: a VPN running over Wi-Fi or cellular reports _VPN, and a network with
            // both Wi-Fi and cellular transports reports _WIFI.
            return when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN) -> NetworkType2._VPN
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType2._WIFI
                // When the network info is missing, the subtype becomes NETWORK_TYPE_UNKNOWN, so
                // the result is _UNKNOWN rather than a generation.
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> cellularType(cm.activeNetworkInfo?.subtype ?: TelephonyManager.NETWORK_TYPE_UNKNOWN)
                else -> NetworkType2._UNKNOWN
            }
        }

    private fun cellularType(subtype: Int): NetworkType2 = when (subtype) {
        TelephonyManager.NETWORK_TYPE_NR -> NetworkType2._5G
        // IWLAN is grouped with LTE and counts as 4G.
        TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkType2._4G
        TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> NetworkType2._2G
        // Any subtype not listed here, such as UMTS or HSPA, falls to the else branch and counts
        // as _3G.
        TelephonyManager.NETWORK_TYPE_UNKNOWN -> NetworkType2._UNKNOWN
        else -> NetworkType2._3G
    }
}
