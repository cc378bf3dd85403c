/*
 * Same hostAddress conversion, used as the join transform for the network-handle IP list.
 */
package app.ipcache

import java.net.InetAddress

object HostAddressStringifier : (InetAddress) -> CharSequence {
    override fun invoke(it: InetAddress): CharSequence = it.hostAddress
}
