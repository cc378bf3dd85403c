/*
 * Fans out each OkHttp call event to several listeners, so one client can carry more than one
 * EventListener. Each override passes its arguments unchanged to every listener in turn, and an
 * empty list makes every event a no-op. A listener that throws stops the event there: later
 * listeners miss it, and the exception reaches OkHttp from inside its call. The list reference is
 * kept as given and is read afresh for each event.
 */
package app.event

import okhttp3.Call
import okhttp3.Connection
import okhttp3.EventListener
import okhttp3.Handshake
import okhttp3.HttpUrl
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.Proxy

/**
 * One OkHttp event listener that hands every call event to each of the given listeners, in list
 * order.
 */
class CompositeEventListener(private val listeners: List<EventListener>) : EventListener() {
    /**
     * Every override below follows this shape: same arguments, list order, no catching, so the
     * list order decides who observes an event first.
     */
    override fun callStart(call: Call) = listeners.forEach { it.callStart(call) }
    override fun proxySelectStart(call: Call, url: HttpUrl) = listeners.forEach { it.proxySelectStart(call, url) }
    override fun proxySelectEnd(call: Call, url: HttpUrl, proxies: List<Proxy>) = listeners.forEach { it.proxySelectEnd(call, url, proxies) }
    override fun dnsStart(call: Call, domainName: String) = listeners.forEach { it.dnsStart(call, domainName) }
    override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) = listeners.forEach { it.dnsEnd(call, domainName, inetAddressList) }
    override fun connectStart(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy) = listeners.forEach { it.connectStart(call, inetSocketAddress, proxy) }
    override fun secureConnectStart(call: Call) = listeners.forEach { it.secureConnectStart(call) }
    /**
     * The handshake is passed through as is, null included, so each listener has to handle a null
     * handshake itself.
     */
    override fun secureConnectEnd(call: Call, handshake: Handshake?) = listeners.forEach { it.secureConnectEnd(call, handshake) }
    /**
     * A null protocol is forwarded unchanged, and each listener sees exactly the value OkHttp
     * reported.
     */
    override fun connectEnd(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?) = listeners.forEach { it.connectEnd(call, inetSocketAddress, proxy, protocol) }
    /**
     * OkHttp may try another route after a failed connect, so listeners can see connectStart again
     * for the same call.
     */
    override fun connectFailed(call: Call, inetSocketAddress: InetSocketAddress, proxy: Proxy, protocol: Protocol?, ioe: IOException) = listeners.forEach { it.connectFailed(call, inetSocketAddress, proxy, protocol, ioe) }
    override fun connectionAcquired(call: Call, connection: Connection) = listeners.forEach { it.connectionAcquired(call, connection) }
    override fun connectionReleased(call: Call, connection: Connection) = listeners.forEach { it.connectionReleased(call, connection) }
    override fun requestHeadersStart(call: Call) = listeners.forEach { it.requestHeadersStart(call) }
    override fun requestHeadersEnd(call: Call, request: Request) = listeners.forEach { it.requestHeadersEnd(call, request) }
    override fun requestBodyStart(call: Call) = listeners.forEach { it.requestBodyStart(call) }
    override fun requestBodyEnd(call: Call, byteCount: Long) = listeners.forEach { it.requestBodyEnd(call, byteCount) }
    override fun requestFailed(call: Call, ioe: IOException) = listeners.forEach { it.requestFailed(call, ioe) }
    override fun responseHeadersStart(call: Call) = listeners.forEach { it.responseHeadersStart(call) }
    override fun responseHeadersEnd(call: Call, response: Response) = listeners.forEach { it.responseHeadersEnd(call, response) }
    override fun responseBodyStart(call: Call) = listeners.forEach { it.responseBodyStart(call) }
    override fun responseBodyEnd(call: Call, byteCount: Long) = listeners.forEach { it.responseBodyEnd(call, byteCount) }
    override fun responseFailed(call: Call, ioe: IOException) = listeners.forEach { it.responseFailed(call, ioe) }
    /**
     * callEnd and callFailed both end a call, so listeners that keep per-call state get one of
     * them through this fan-out.
     */
    override fun callEnd(call: Call) = listeners.forEach { it.callEnd(call) }
    override fun callFailed(call: Call, ioe: IOException) = listeners.forEach { it.callFailed(call, ioe) }
    override fun canceled(call: Call) = listeners.forEach { it.canceled(call) }
    /**
     * satisfactionFailure and the three cache events below come from the cache layer and are
     * fanned out the same way.
     */
    override fun satisfactionFailure(call: Call, response: Response) = listeners.forEach { it.satisfactionFailure(call, response) }
    override fun cacheHit(call: Call, response: Response) = listeners.forEach { it.cacheHit(call, response) }
    override fun cacheMiss(call: Call) = listeners.forEach { it.cacheMiss(call) }
    override fun cacheConditionalHit(call: Call, cachedResponse: Response) = listeners.forEach { it.cacheConditionalHit(call, cachedResponse) }
}
