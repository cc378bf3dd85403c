/*
 * Answers connectivity questions by querying the active network's NetworkInfo on each call, and
 * holds the shared SignalMonitor used for signal snapshots. Initializing the object posts
 * SignalMonitor construction to the main handler, so signalMonitor stays null until that message
 * runs. Each query reads activeNetworkInfo inside a try, treats a failure like a missing network,
 * and then classifies the result with NetworkTypeMatcher. currentNetType combines isWifiType and
 * isMobileType.
 */
package app.network3

import android.content.Context
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import app.executor2.NetworkTypeMatcher
import app.monitor.MonitorBase
import app.net.NetworkType2
import app.net.NetworkType3
import com.lorvodex.utils.XYUtilsCenter
import network2.SignalMonitor

object NetworkUtils : MonitorBase() {
    var signalMonitor: SignalMonitor? = null

    /**
     * The as? cast and the null-safe context mean a missing service gives null rather than an
     * exception.
     */
    val wifiManagerLazy = lazy {
        XYUtilsCenter.getApplication().applicationContext?.getSystemService(Context.WIFI_SERVICE) as? WifiManager
    }

    val telephonyManagerLazy = lazy {
        XYUtilsCenter.getApplication().applicationContext?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    init {
        mainHandler.post {
            // Both lazy managers are first resolved here, on the main thread, and may be null.
            signalMonitor = SignalMonitor(telephonyManagerLazy.value, wifiManagerLazy.value)
        }
    }

    override fun onIdle() {}

    /**
     * Computed on every read; no result is cached.
     */
    val activeNetworkInfo: NetworkInfo?
        get() {
            val connectivityManager = getConnectivityManager()
            return connectivityManager?.getNetworkInfo(getActiveNetwork())
        }

    fun currentSubType(): NetworkType2 {
        val networkInfo = try {
            activeNetworkInfo
        } catch (e: Exception) {
            e.toString()
            null
        }

        if (networkInfo == null) return NetworkType2._UNKNOWN

        val type = networkInfo.type
        // Subtype matching uses subtypeName, while isMobileType and isWifiType below match on
        // typeName.
        val subName = networkInfo.subtypeName.orEmpty()

        return when {
            NetworkTypeMatcher.matchesWifi(type, subName) -> NetworkType2._WIFI
            NetworkTypeMatcher.is5G(type, subName) -> NetworkType2._5G
            NetworkTypeMatcher.is4G(type, subName) -> NetworkType2._4G
            NetworkTypeMatcher.is3G(type, subName) -> NetworkType2._3G
            NetworkTypeMatcher.is2G(type, subName) -> NetworkType2._2G
            else -> NetworkType2._UNKNOWN
        }
    }

    fun currentNetType(): NetworkType3 {
        // Wi-Fi is tested first, so it wins if both match. The false these checks return on
        // failure leads to TYPE_UNKNOWN.
        return if (isWifiType() == true) {
            NetworkType3.TYPE_WIFI
        } else if (isMobileType() == true) {
            NetworkType3.TYPE_MOBILE
        } else {
            NetworkType3.TYPE_UNKNOWN
        }
    }

    /**
     * Returns null when the info is unavailable, where isMobileType and isWifiType return false
     * instead.
     */
    fun isConnectedNow(): Boolean? {
        val networkInfo = try {
            activeNetworkInfo
        } catch (e: Exception) {
            e.toString()
            null
        } ?: return null

        return networkInfo.state == NetworkInfo.State.CONNECTED ||
                networkInfo.state == NetworkInfo.State.CONNECTING
    }

    fun isMobileType(): Boolean? {
        val networkInfo = try {
            activeNetworkInfo
        } catch (e: Exception) {
            e.toString()
            null
        } ?: return false

        return NetworkTypeMatcher.matchesMobile(
            networkInfo.type, networkInfo.typeName.orEmpty()
        )
    }

    fun isWifiType(): Boolean? {
        val networkInfo = try {
            activeNetworkInfo
        } catch (e: Exception) {
            e.toString()
            null
        } ?: return false

        return NetworkTypeMatcher.matchesWifi(
            networkInfo.type, networkInfo.typeName.orEmpty()
        )
    }
}
