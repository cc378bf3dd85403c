package com.lorvodex.uploader.api

import java.net.InetAddress

/** Resolves upload hosts through the host app's HTTP DNS. */
interface HttpDnsDelegate {
    fun httpDnsInitialized(): Boolean

    fun httpDnsLookup(hostName: String): MutableList<InetAddress>

    fun getHttpDnsIpList(address: String): MutableList<String>
}
