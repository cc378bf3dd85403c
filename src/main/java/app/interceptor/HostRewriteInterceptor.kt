/*
 * Rewrites the host of outgoing requests whose host matches one of two regex patterns, and for one
 * diff path also swaps in a different path, before passing the request down the chain. Unmatched
 * hosts go through unchanged.
 */
package app.interceptor

import httpclient.AppInterceptor
import okhttp3.Interceptor
import okhttp3.Response
import java.util.regex.Pattern

class HostRewriteInterceptor : AppInterceptor {
    val hostMappings = mapOf(
            "apm-fe.origin.*.example" to "api.app.example",
            "rn-resource-app.origin.*.example" to "app.example"
    )

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val hostCurrent = request.url.host
        val pathCurrent = request.url.encodedPath

        // The first mapping whose pattern matches the current host wins
        val targetMapping = hostMappings.entries.firstOrNull { (regex, _) ->
            Pattern.compile(regex).matcher(hostCurrent).matches()
        }

        targetMapping?.value?.let { host ->
            val targetPath = if (pathCurrent == "/api/v8/records/diff") "/api/v8/records/diff/desensitization" else request.url.encodedPath
            val newHttpUrl = request.url.newBuilder()
                    .host(host)
                    .encodedPath(targetPath)
                    .build()
            request = request.newBuilder().url(newHttpUrl).build()
        }
        return chain.proceed(request)
    }
}
