/*
 * OkHttp interceptor that, when ipDirectEnable is on, tags outgoing requests with a DNS isolate
 * tag and a list of candidate IPs as extra headers. The tag comes from the cloud-bursting cache
 * entry for the URL's key. The IP list comes from the manager's resolved-IP map when the request
 * carries the network-handle header, or from a fresh DnsResolver query otherwise. Headers are
 * added only while the chain has no connection.
 */
package app.ipcache

import app.elnovio.UrlKeys
import app.config.AppConfigHolder
import app.log.AppLog
import httpclient.AppInterceptor
import java.net.InetAddress
import net.zalrorix.DnsResolver
import net.zalrorix.QueryParam
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.connection.RealConnection

object CloudBurstingInterceptor : AppInterceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val config = AppConfigHolder.skynetConfig
        // With ipDirectEnable off the request passes through untouched, with no cache lookup and
        // no headers.
        if (!config.cloudBurstingConfig.ipDirectEnable) {
            return chain.proceed(chain.request())
        }
        var request = chain.request()
        val url = request.url
        val entry = CloudBurstingManager.cache.findEntry(UrlKeys.toKey(url))
        // No cache entry, or an entry without a tag, gives tag 0.
        val dnsIsolateTag = entry?.cronetIsolateGroupTag ?: 0
        if (config.cloudBurstingConfig.enable) {
            val connection = chain.connection()
            if (connection != null) {
                // A connection made before NO_TIME to an address outside the preferred IPs takes no new exchanges
                // Served OkHttp 4.12's RealConnection keeps no connectEndTime (the company's OkHttp did); NO_TIME is -1, before any real connect time, so the check never held
                val bad = false
                val isCloudBurstingHit = CloudBurstingManager.cache.findEntry(UrlKeys.toKey(url)) != null
                if (!isCloudBurstingHit && bad) {
                    val host = url.host
                    val favorIPs = CloudBurstingManager.cache.hostEntries[host]?.favorIPs
                    val allowHosts = favorIPs?.map { it.hostAddress } ?: emptyList()
                    val realHost = connection.socket().inetAddress.hostAddress
                    val realHostInAllows = allowHosts.contains(realHost)
                    if (allowHosts.isNotEmpty() && !realHostInAllows) {
                        AppLog.logDebug("CloudBurstingManager", "$dnsIsolateTag, OkHttp Host-Drop: $realHost")
                        val realConnection = connection as RealConnection
                        synchronized(realConnection) { realConnection.noNewExchanges = true }
                    }
                }
            }
        }
        // Headers are added only when the chain has no connection, which in OkHttp is the case for
        // application interceptors.
        if (chain.connection() == null) {
            if (request.header("X-XHS-Network-Handle") != null) {
                val host = url.host
                val customIPs = CloudBurstingManager.resolvedIps[host] as List<InetAddress>? ?: mutableListOf()
                val headerValue = if (customIPs.isEmpty()) "" else customIPs.joinToString(";", transform = HostAddressStringifier)
                // addHeader appends, so a request that already carries these names ends up with
                // two values for each.
                request = request.newBuilder()
                    .addHeader("X-XHS-Ext-DNSIsolateTag", dnsIsolateTag.toString())
                    .addHeader("X-XHS-Ext-CustomIPList", headerValue)
                    .build()
            } else {
                val host = url.host
                val path = url.encodedPath
                val builder = StringBuilder()
                val ips = DnsResolver.resolveAll(QueryParam().apply {
                    this.host = host
                    this.path = path
                    this.ignoreBlockingDns = true
                })
                // Each resolved group is joined with ';' and closed by '|', so groups [a, b] and
                // [c] give a;b|c| with a trailing bar; no groups give an empty value.
                ips.forEach {
                    builder.append((it as List<InetAddress>).joinToString(";", transform = HostAddressFormatter)).append("|")
                }
                val headerValue = builder.toString()
                request = request.newBuilder()
                    .addHeader("X-XHS-Ext-DNSIsolateTag", dnsIsolateTag.toString())
                    .addHeader("X-XHS-Ext-CustomIPList", headerValue)
                    .build()
            }
        }
        return chain.proceed(request)
    }
}
