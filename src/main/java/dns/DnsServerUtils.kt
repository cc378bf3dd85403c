package dns

import android.content.Context
import android.net.ConnectivityManager

/** The DNS servers of the active network, as addresses; empty when there is no active network. */
object DnsServerUtils {
    @JvmStatic
    fun getDnsServers(context: Context): List<String> {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return emptyList()
        val network = manager.activeNetwork ?: return emptyList()
        val properties = manager.getLinkProperties(network) ?: return emptyList()
        return properties.dnsServers.mapNotNull { it.hostAddress }
    }
}
