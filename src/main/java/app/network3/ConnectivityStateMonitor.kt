/*
 * Tracks connectivity through a CONNECTIVITY_CHANGE broadcast receiver and keeps cachedInfo
 * current by rebuilding a NetworkState from the active network's NetworkInfo and LinkProperties.
 * register installs the receiver once. Each broadcast schedules refreshState on the main handler
 * after 100 ms, and onRecover does the same while the known state is not connected. refreshState
 * delegates to fillState, which sets the connection, VPN flag, type, IP stack and subtype. Because
 * isRegistered reflects the receiver flag, the base class's query methods use this cached state
 * only after register has succeeded.
 */
package app.network3

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.NetworkInfo
import app.executor2.NetworkTypeMatcher
import app.net.IpVersion
import app.net.NetworkType2
import app.net.NetworkType3
import com.lorvodex.utils.XYUtilsCenter
import java.net.Inet4Address
import java.net.Inet6Address
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import net.telrerix.NetworkState

class ConnectivityStateMonitor : BaseNetworkMonitor() {
    /**
     * Set true only after registerReceiver returns. It stops register from adding a second
     * receiver and backs isRegistered.
     */
    val receiverRegistered = AtomicBoolean(false)
    /**
     * compareAndSet lets one caller at a time post from onRecover. The flag is cleared as soon as
     * the post is queued, not when refreshState runs.
     */
    val refreshPending = AtomicBoolean(false)

    /**
     * A missing state or a null isConnected counts as not connected, so either one also schedules
     * a refresh.
     */
    override fun onRecover() {
        if (currentInfo?.isConnected != true) {
            if (refreshPending.compareAndSet(false, true)) {
                mainHandler.postDelayed({
                    refreshState()
                }, 100L)
                refreshPending.compareAndSet(true, false)
            }
        }
    }

    override fun register(context: Context) {
        if (receiverRegistered.get()) return
        try {
            IntentFilter().apply { addAction("android.net.conn.CONNECTIVITY_CHANGE") }.let { filter ->
                XYUtilsCenter.getApplication().registerReceiver(ConnectivityChangeReceiver(), filter)
                receiverRegistered.set(true)
            }
        } catch (e: Exception) {
            // On failure the flag stays false, so a later register call tries again and queries
            // keep using the direct fallback.
            e.toString()
            receiverRegistered.set(false)
        }
    }

    override fun isRegistered(): Boolean = receiverRegistered.get()

    /**
     * Always replaces cachedInfo. With no NetworkInfo the state is disconnected and UNKNOWN; an
     * exception instead gives a connected state built from NetworkUtils' direct queries.
     */
    override fun refreshState() {
        var networkState: NetworkState
        try {
            val connectivityManager = getConnectivityManager()
            val networkInfo = connectivityManager?.getNetworkInfo(getActiveNetwork())
            networkState = NetworkState()

            if (networkInfo != null) {
                fillState(networkState, networkInfo)
            } else {
                networkState.isConnected = false
                networkState.netType = NetworkType3.TYPE_UNKNOWN.alias
                networkState.netSubType = NetworkType2._UNKNOWN.alias
            }
        } catch (e: Exception) {
            e.toString()
            networkState = NetworkState()
            // The exception path assumes connected. NetworkUtils catches its own query errors, so
            // type and subtype become UNKNOWN if those queries fail too.
            networkState.isConnected = true
            networkState.netType = utils.currentNetType().alias
            networkState.netSubType = utils.currentSubType().alias
        }

        cachedInfo = networkState
        networkState.toString()
    }

    fun fillState(networkState: NetworkState, networkInfo: NetworkInfo) {
        networkState.toString()
        networkInfo.toString()
        // CONNECTING counts as connected, the same rule NetworkUtils.isConnectedNow uses.
        networkState.isConnected = networkInfo.state == NetworkInfo.State.CONNECTED ||
                networkInfo.state == NetworkInfo.State.CONNECTING
        // VPN is detected only from the type name, uppercased with the default locale and compared
        // for equality.
        networkState.isWithVPN = networkInfo.typeName.orEmpty().uppercase(Locale.getDefault()) in arrayOf("VPN")

        if (networkState.isConnected == true) {
            // Mobile is tested before Wi-Fi, so a type matching both is recorded as mobile.
            val netType = when {
                NetworkTypeMatcher.matchesMobile(networkInfo.type, networkInfo.typeName.orEmpty()) -> {
                    NetworkType3.TYPE_MOBILE
                }
                NetworkTypeMatcher.matchesWifi(networkInfo.type, networkInfo.typeName.orEmpty()) -> {
                    NetworkType3.TYPE_WIFI
                }
                else -> NetworkType3.TYPE_UNKNOWN
            }
            networkState.netType = netType.alias

            // One IPv4 and one IPv6 link address gives Dual; only IPv4 addresses give IPv4. No
            // addresses, no LinkProperties or any exception leave ipStack null.
            val ipStack = try {
                val lp = getConnectivityManager()?.getLinkProperties(getActiveNetwork())
                if (lp != null) {
                    var v4 = false
                    var v6 = false
                    lp.linkAddresses?.forEach { linkAddress ->
                        if (linkAddress.address is Inet4Address) v4 = true
                        else if (linkAddress.address is Inet6Address) v6 = true
                    }
                    when {
                        v4 && v6 -> IpVersion.Dual
                        v4 -> IpVersion.IPv4
                        v6 -> IpVersion.IPv6
                        else -> null
                    }
                } else null
            } catch (e: Exception) {
                e.toString()
                null
            }
            networkState.ipStack = ipStack?.alias

            // Wi-Fi is checked first here and typeName is passed to the matchers, whereas
            // NetworkUtils.currentSubType passes subtypeName.
            networkState.netSubType = when {
                NetworkTypeMatcher.matchesWifi(networkInfo.type, networkInfo.typeName.orEmpty()) -> NetworkType2._WIFI
                NetworkTypeMatcher.is5G(networkInfo.type, networkInfo.typeName.orEmpty()) -> NetworkType2._5G
                NetworkTypeMatcher.is4G(networkInfo.type, networkInfo.typeName.orEmpty()) -> NetworkType2._4G
                NetworkTypeMatcher.is3G(networkInfo.type, networkInfo.typeName.orEmpty()) -> NetworkType2._3G
                NetworkTypeMatcher.is2G(networkInfo.type, networkInfo.typeName.orEmpty()) -> NetworkType2._2G
                else -> NetworkType2._UNKNOWN
            }.alias
        } else {
            // A disconnected state gets UNKNOWN type and subtype, and ipStack is left unset.
            networkState.netType = NetworkType3.TYPE_UNKNOWN.alias
            networkState.netSubType = NetworkType2._UNKNOWN.alias
        }

        networkState.toString()
    }

    override fun onIdle() {}

    companion object {
        const val ipFlagBits = 0
    }

    /**
     * Ignores the intent's contents and always re-reads the active network after a 100 ms delay on
     * the main handler.
     */
    inner class ConnectivityChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            mainHandler.postDelayed({
                refreshState()
            }, 100L)
        }
    }

}
