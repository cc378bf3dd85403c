/*
 * Answers connectivity questions either from a receiver-tracked NetworkState or from direct system
 * queries, and builds signal-strength snapshots. Subclasses supply register and refreshState.
 * currentInfo reads liveInfo when isLive is set; otherwise it reads the cachedInfo that
 * refreshState fills, refreshing once when that is still null. Every query method goes through
 * resolve, which uses the tracked state only when isRegistered is true on API 26+, and falls back
 * to NetworkUtils when the tracked value is null. Listeners get deepCopy results rather than the
 * stored state objects.
 */
package app.network3

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Build
import android.os.SystemClock
import app.executor2.SignalBins
import app.executor2.SkynetExecutors
import app.monitor.MonitorBase
import app.net.NetworkType2
import app.net.NetworkType3
import app.recover.RecoverCallback
import net.telrerix.NetSignalStrength
import net.telrerix.NetworkState
import network2.SignalMonitor

abstract class BaseNetworkMonitor : MonitorBase(), NetRecoverListener {
    @Volatile
    @JvmField
    var liveInfo: NetworkState? = null

    @Volatile
    @JvmField
    var isLive: Boolean = false

    /**
     * Filled by a subclass's refreshState; unlike liveInfo it is not volatile.
     */
    var cachedInfo: NetworkState? = null

    val utilsLazy = lazy { NetworkUtils }

    val utils: NetworkUtils
        get() = utilsLazy.value

    abstract fun register(context: Context)
    open fun refreshState() {}
    open fun isRegistered(): Boolean = false

    /**
     * With isLive false and no cache yet, this calls refreshState first. The base refreshState
     * does nothing, so a subclass that does not override it gets null here.
     */
    val currentInfo: NetworkState?
        get() = if (!isLive) {
            if (cachedInfo == null) refreshState()
            cachedInfo
        } else {
            liveInfo
        }

    /**
     * When NetworkUtils has no SignalMonitor yet (its creation is posted to the main thread), both
     * the level and the bin count are null and only the net type is filled.
     */
    fun buildSnapshot(): NetSignalStrength {
        val netType = utils.currentNetType()
        val monitor = NetworkUtils.signalMonitor
        val signalLevel = if (monitor != null) {
            // the signal level is re-read at most once per second
            if (SystemClock.elapsedRealtime() - monitor.lastUpdateTime < 1000L) {
                monitor.signalLevel
            } else {
                // Source order: cellular level if Wi-Fi is off or unavailable; the API 29+
                // callback level if it is registered and not -1; the polled level if polling is on and
                // it is not -1; else
                // the RSSI bucketed into 0..4. Missing connection info or any exception gives 4.
                val wifiManager = monitor.wifiManager
                val level = try {
                    if (wifiManager == null || !wifiManager.isWifiEnabled) {
                        monitor.phoneListener.level
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && SignalMonitor.callbackRegistered.get() &&
                        SignalMonitor.callbackLevel != -1
                    ) {
                        SignalMonitor.callbackLevel
                    } else {
                        if (SignalMonitor.pollingEnabled.get() && monitor.signalLevel != -1) {
                            monitor.signalLevel
                        } else {
                            val connectionInfo = wifiManager.connectionInfo
                            if (connectionInfo != null) {
                                WifiManager.calculateSignalLevel(connectionInfo.rssi, 5)
                            } else {
                                4
                            }
                        }
                    }
                } catch (e: Exception) {
                    4
                }
                // Storing the level and time here is what lets calls within the next 1000 ms
                // return it early; the value returned is the one just stored.
                monitor.signalLevel = level
                monitor.lastUpdateTime = SystemClock.elapsedRealtime()
                monitor.signalLevel
            }
        } else null
        // The bin count follows the same rule as the level: it is present only when a
        // SignalMonitor exists.
        val snapShotBins = if (NetworkUtils.signalMonitor != null) {
            SignalBins.signalBinCount
        } else null
        return NetSignalStrength(netType, signalLevel, snapShotBins)
    }

    // Uses the receiver-tracked state when registered on API 26+, else queries the system directly
    fun <T> resolve(fallback: () -> T?, preferred: () -> T?): T? {
        // On API 25 this always takes fallback. On API 26+ with the receiver registered, a null
        // from preferred (for example, no state cached yet) still ends in fallback.
        return if (!isRegistered() || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            fallback()
        } else {
            preferred() ?: fallback()
        }
    }

    // Tells the listeners of a new state when it differs from the previous one (as StateUpdateTask does).
    fun onNetworkInfoChanged(lastInfo: NetworkState?, newInfo: NetworkState) {
        // Compares string forms, so states whose toString matches count as unchanged. A null
        // lastInfo never equals the new string, so the first state is always reported.
        if (lastInfo?.toString() != newInfo.toString()) {
            for (callback in callbacks) callback.onRecover(lastInfo?.deepCopy(), newInfo.deepCopy())
        }
    }

    /**
     * If a state is already known, the new callback gets it asynchronously with null as the
     * previous state, so it does not wait for the next change.
     */
    fun addListener(callback: RecoverCallback) {
        callbacks.add(callback)
        currentInfo?.let { state ->
            SkynetExecutors.executeAsync {
                callback.onRecover(null, state.deepCopy())
            }
        }
    }

    /**
     * Maps the stored alias back by scanning a fixed list. An alias that matches none of them
     * gives null, and resolve then uses currentSubType.
     */
    open fun netSubType(): NetworkType2? = resolve({ utils.currentSubType() }) {
        val alias = currentInfo?.netSubType ?: return@resolve null
        val order = listOf(
            NetworkType2._WIFI, NetworkType2._5G, NetworkType2._4G,
            NetworkType2._3G, NetworkType2._2G, NetworkType2._UNKNOWN
        )
        order.firstOrNull { alias == it.alias }
    }

    open fun netType(): NetworkType3? = resolve({ utils.currentNetType() }) {
        val alias = currentInfo?.netType ?: return@resolve null
        NetworkType3.fromAlias(alias)
    }

    /**
     * A tracked state with a null isConnected also sends resolve to the direct query.
     */
    open fun isConnected(): Boolean? = resolve({ utils.isConnectedNow() }, {
        currentInfo?.isConnected
    })

    /**
     * If netType is missing or fromAlias gives null, the tracked path yields null and isMobileType
     * answers instead; isWifi below works the same way.
     */
    open fun isMobile(): Boolean? = resolve({ utils.isMobileType() }) {
        currentInfo?.netType?.let { NetworkType3.fromAlias(it) }?.let { it == NetworkType3.TYPE_MOBILE }
    }

    open fun isWifi(): Boolean? = resolve({ utils.isWifiType() }) {
        currentInfo?.netType?.let { NetworkType3.fromAlias(it) }?.let { it == NetworkType3.TYPE_WIFI }
    }
}
