/*
 * Pairs a list of favored IP addresses with a list of backup ones, both empty by default.
 */
package app.elnovio

import java.net.InetAddress

data class HostIPEntity(
    var favorIPs: List<InetAddress> = ArrayList(),
    var backupIPs: List<InetAddress> = ArrayList()
) {
    override fun toString(): String {
        return "HostIPEntity(favorIPs=$favorIPs, backupIPs=$backupIPs)"
    }
}
