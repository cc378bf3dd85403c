/*
 * Turns an address into its numeric text via hostAddress and serves as the join transform for
 * DNS-resolved IP groups.
 */
package app.ipcache

import java.net.InetAddress

object HostAddressFormatter : (InetAddress) -> CharSequence {
    override fun invoke(it: InetAddress): CharSequence = it.hostAddress
}
