/*
 * Turns ConnectivityManager default-network events into NetworkState updates. register installs
 * ConnectionCallback on mainHandler. The callbacks and onRecover all go through postStateUpdate,
 * which queues a StateUpdateTask on that handler and returns at once. refreshState is the
 * synchronous path: it reads the active capabilities and stores the result in cachedInfo.
 * fillNetworkInfo derives connection, VPN, transport, IP stack and subtype from
 * NetworkCapabilities plus the last LinkProperties the callback delivered.
 */
package app.network3

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager
import app.longlink.event.NamedThreadFactory
import app.net.NetworkType2
import app.net.NetworkType3
import com.lorvodex.utils.XYUtilsCenter
import net.telrerix.NetworkState
import java.net.Inet4Address
import java.net.Inet6Address
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Follows the default network through a ConnectivityManager callback and keeps liveInfo
 * current. Every callback hands its work to the main-thread handler.
 */
class NetworkMonitor : BaseNetworkMonitor() {

    private val telephonyManager: TelephonyManager? by lazy {
        val context = XYUtilsCenter.getAppContext().applicationContext
        context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    }

    /**
     * Set only after registration returns without throwing. register checks it first, so repeat
     * calls add no second callback.
     */
    private val registered: AtomicBoolean = AtomicBoolean(false)

    @Volatile
    private var linkProperties: LinkProperties? = null

    private val executor: ExecutorService =
        Executors.newSingleThreadExecutor(NamedThreadFactory(2))
    private val reportInProgress = AtomicBoolean(false)

    override fun isRegistered(): Boolean = registered.get()

    /**
     * Returns if getNetworkInfo() already reports connected; otherwise posts an onHttpSuccess
     * update with connected true. The compareAndSet pair stops two threads posting at the same
     * moment. The flag clears right after posting, not when the task runs.
     */
    override fun onRecover() {
        if ((getNetworkInfo()?.isConnected) == true) return

        if (reportInProgress.compareAndSet(false, true)) {
            postStateUpdate("onHttpSuccess", getActiveNetwork(), true, null, true)
            reportInProgress.compareAndSet(true, false)
        }
    }

    /**
     * Rebuilds cachedInfo from the active network's capabilities. With no capabilities it
     * records disconnected and unknown types. Any exception leaves cachedInfo null.
     */
    override fun refreshState() {
        var newInfo: NetworkState?
        try {
            val caps = getActiveCapabilities()
            val state = NetworkState()
            newInfo = state
            // connected is null here, so isConnected comes from the INTERNET and VALIDATED
            // capabilities.
            caps?.let { capabilities ->
                fillNetworkInfo(
                    "DEFAULT",
                    state,
                    capabilities,
                    connected = null,
                    isOnAvailableEvent = false
                )
            } ?: run {
                state.isConnected = false
                state.netType = NetworkType3.TYPE_UNKNOWN.alias
                state.netSubType = NetworkType2._UNKNOWN.getAlias()
            }
        } catch (e: Exception) {
            e.toString()
            newInfo = null
        }

        // Assigned after the try, so a failure partway through filling leaves cachedInfo null,
        // never half-filled.
        cachedInfo = newInfo
        newInfo.toString()
    }

    fun postStateUpdate(
        source: String?,
        net: Network?,
        connected: Boolean?,
        initialState: NetworkState?,
        invokedByTimer: Boolean
    ) {
        // StateUpdateTask takes network, this monitor, initial state, connected, source, then the
        // timer flag; keep this order if either signature changes.
        mainHandler.post(
            StateUpdateTask(
                net,
                this,
                initialState,
                connected,
                source,
                invokedByTimer
            )
        )
    }

    /**
     * If registration throws, registered stays false and the method returns, so a later call can
     * retry.
     */
    override fun register(context: Context) {
        if (registered.get()) return

        try {
            val connectivityManager = getConnectivityManager()
            connectivityManager?.registerDefaultNetworkCallback(
                ConnectionCallback(),
                mainHandler
            )

        } catch (e: Exception) {
            e.message?.toString() ?: e.toString()
            registered.set(false)
            return
        }

        try {
            registered.set(true)
        } catch (e: Exception) {
            e.toString()
            registered.set(false)
        }
    }

    override fun release() {
    }

    inner class ConnectionCallback : ConnectivityManager.NetworkCallback() {
        /**
         * Always true, so onAvailable and both change callbacks pass connected true, and onLost
         * passes false with OFFLINE.
         */
        val initiallyConnected = true

        override fun onAvailable(network: Network) {
            network.toString()
            val connectedState = if (initiallyConnected) true else null
            postStateUpdate("onAvailable", network, connectedState, null, false)
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            network.toString()
            // Reports the current active network rather than the one being lost, with connected
            // left null.
            postStateUpdate("onLosing", getActiveNetwork(), null, null, true)
        }

        override fun onLost(network: Network) {
            network.toString()
            val connectedState = if (initiallyConnected) false else null
            val fallbackState = if (initiallyConnected) NetworkState.OFFLINE else null
            // The lost network is gone, so getActiveNetwork() may return another network or null;
            // OFFLINE is supplied as the initial state.
            postStateUpdate("onLost", getActiveNetwork(), connectedState, fallbackState, true)
        }

        override fun onUnavailable() {
            postStateUpdate("onUnavailable", getActiveNetwork(), null, null, true)
        }

        override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
            network.toString()
            networkCapabilities.toString()
            val connectedState = if (initiallyConnected) true else null
            postStateUpdate("onCapabilitiesChanged", network, connectedState, null, false)
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            // Stored before posting, so later fillNetworkInfo calls compute ipStack from these
            // properties.
            this@NetworkMonitor.linkProperties = linkProperties
            network.toString()
            linkProperties.toString()
            val connectedState = if (initiallyConnected) true else null
            postStateUpdate("onLinkPropertiesChanged", network, connectedState, null, false)
        }
    }

    @Throws(Exception::class)
    fun getActiveCapabilities(): NetworkCapabilities? {
        // Returns null when the ConnectivityManager or the active network's capabilities are
        // unavailable; refreshState wraps the call in a try.
        return getConnectivityManager()?.getNetworkCapabilities(getActiveNetwork())
    }

    /**
     * Fills newInfo in place, and a non-null connected overrides the capability check. Null
     * capabilities return early, leaving netId, type, VPN, ipStack and subtype untouched; outside
     * onAvailable events they also set isConnected true.
     */
    fun fillNetworkInfo(source: String?, newInfo: NetworkState, capabilities: NetworkCapabilities?, connected: Boolean?, isOnAvailableEvent: Boolean) {
        connected?.let { newInfo.isConnected = it }
        if (capabilities == null) {
            if (!isOnAvailableEvent) {
                newInfo.isConnected = true
            }
            return
        }

        newInfo.netId = source

        // Example: connected null with INTERNET present but VALIDATED not yet granted gives false.
        newInfo.isConnected = connected ?: (capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))

        // True when NOT_VPN is absent, meaning traffic goes through a VPN.
        newInfo.isWithVPN = !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)

        // Cellular is tested first, so a network with both cellular and Wi-Fi transports counts as
        // mobile; other transports are unknown.
        newInfo.netType = when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetworkType3.TYPE_MOBILE.alias
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetworkType3.TYPE_WIFI.alias
            else -> NetworkType3.TYPE_UNKNOWN.alias
        }

        // Bit 1: IPv4 address present, bit 2: IPv6 address present
        var ipStacks: Int? = null
        val currentLinkProperties = linkProperties
        currentLinkProperties?.let {
            // Starts at 0 only when properties exist, so null means unknown. Example: one IPv4
            // plus one IPv6 address gives 1 or 2 = 3, and addresses of neither family give 0.
            ipStacks = 0
            for (address in it.linkAddresses) {
                if (address.address is Inet4Address) {
                    ipStacks = (ipStacks ?: 0) or 1
                } else if (address.address is Inet6Address) {
                    ipStacks = (ipStacks ?: 0) or 2
                }
            }
        }
        newInfo.ipStack = ipStacks

        // Maps netType's alias back to NetworkType3: mobile asks utils.currentSubType(), Wi-Fi
        // uses _WIFI, and anything else, including a null netType, gets _UNKNOWN.
        newInfo.netSubType = if (newInfo.netType?.let { NetworkType3.fromAlias(it) } == NetworkType3.TYPE_MOBILE) {
            utils.currentSubType().getAlias()
        } else {
            if (newInfo.netType?.let { NetworkType3.fromAlias(it) } == NetworkType3.TYPE_WIFI) {
                NetworkType2._WIFI.getAlias()
            } else {
                NetworkType2._UNKNOWN.getAlias()
            }
        }

        newInfo.toString()
    }

    companion object {
        const val INITIAL_STATE: Int = 0
    }
}
