/*
 * Rewrites the host of outgoing requests while the shared enabled flag is on. The request's host
 * is first mapped back through hostAliases, then looked up in hostReplacements. A hit sends the
 * request to the replacement host and adds an original-host header; a miss forwards the request
 * unchanged.
 */
package network.intercept2

import httpclient.AppInterceptor
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class HostRedirectInterceptor : AppInterceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The host is read from the call's own request, while the header below uses the request as
        // it reaches this interceptor.
        val originalHost = chain.call().request().url.host
        if (!enabled.get()) {
            return chain.proceed(request)
        }
        // An alias entry maps a canonical name to an alternate host: with a.com to b.com, a
        // request to b.com is treated as a.com. If several entries match, the last one iterated
        // wins; with no match, the host is looked up as it is.
        var canonicalHost = originalHost
        for ((name, value) in hostAliases) {
            if (originalHost == name) continue
            if (originalHost != value) continue
            canonicalHost = name
        }
        // Continuing the example, a replacement of a.com to c.com sends the request to c.com with
        // the header original-host b.com.
        val replacementHost = hostReplacements.get(canonicalHost)
        val newRequest = if (replacementHost != null) {
            request.newBuilder()
                .url(
                    request.url
                        .newBuilder()
                        .host(replacementHost)
                        .build()
                )
                .addHeader("original-host", chain.request().url.host)
                .build()
        } else {
            request
        }
        return chain.proceed(newRequest)
    }

    companion object {
        /**
         * Companion state is shared by every instance of this interceptor.
         */
        @Volatile
        var enabled: AtomicBoolean = AtomicBoolean(false)
        val hostAliases: ConcurrentHashMap<String, String> = ConcurrentHashMap()
        val hostReplacements: ConcurrentHashMap<String, String> = ConcurrentHashMap()
    }
}
