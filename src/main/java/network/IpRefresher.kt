package network

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.NetworkInterface
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Keeps the device's current IPv4 and IPv6 addresses. [refreshIp] reads them again from the
 * network interfaces that are up; [networkCallbackRegistered] tells whether a network callback
 * keeps them fresh, else the foreground observer refreshes them on [executor].
 */
object IpRefresher {
    val networkCallbackRegistered = AtomicBoolean(false)
    val executor: Executor = Executors.newSingleThreadExecutor()

    @Volatile
    var ipv4: String = ""
        private set

    @Volatile
    var ipv6: String = ""
        private set

    fun refreshIp() {
        var v4 = ""
        var v6 = ""
        val interfaces = NetworkInterface.getNetworkInterfaces() ?: return
        for (networkInterface in interfaces) {
            if (!networkInterface.isUp || networkInterface.isLoopback) continue
            for (address in networkInterface.inetAddresses) {
                if (address.isLinkLocalAddress) continue
                if (address is Inet4Address && v4.isEmpty()) v4 = IpAddressUtils.toAddressString(address)
                if (address is Inet6Address && v6.isEmpty()) v6 = IpAddressUtils.toAddressString(address)
            }
        }
        ipv4 = v4
        ipv6 = v6
    }
}
