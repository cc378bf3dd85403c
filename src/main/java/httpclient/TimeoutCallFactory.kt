/*
 * Wraps another CallFactory and adds tags to each request before delegating to it: a timeout
 * looked up by URL path, a prediction-failure config for white-listed paths, and default
 * RequestSettings. Each step adds its tag only when the request does not already carry one, so
 * values the caller set are kept. Adding a tag rebuilds the request, and the final request goes to
 * delegate.
 */
package httpclient

import app.settings.RequestSettings
import app.timeouts.TimeoutConfig
import network.intercept2.CustomPredictFailConfig
import network.intercept2.RequestHandler
import network.intercept2.SkynetPredictHolder
import okhttp3.Call
import okhttp3.Request
import okhttp3.xhs.RequestTag

class TimeoutCallFactory(
    val delegate: CallFactory
) : CallFactory {
    override fun newCall(originalRequest: Request): Call {
        var request: Request = originalRequest
        // A missing RequestTag counts as -1 and so goes to the path lookup; a tag that gives 5000,
        // for example, skips the lookup.
        val requestTimeoutMs: Int = (request.tag(RequestTag::class.java))?.requestTimeoutMs ?: -1
        if (requestTimeoutMs < 0) {
            val timeouts = TimeoutConfig.timeouts
            val key = request.url.encodedPath
            val timeout = timeouts[key] ?: -1
            // A missing entry, or one that is zero or negative, leaves the request without a
            // timeout tag.
            if (timeout > 0) {
                request = request.newBuilder().tag(
                    RequestTag::class.java,
                    RequestTimeoutTag(timeout)
                )
                    .build()
            }
        }
        if (request.tag(CustomPredictFailConfig::class.java) == null) {
            val key = request.url.encodedPath
            // The lookup key is the encoded path only, so the query string and host play no part
            // in the match.
            if (SkynetPredictHolder.whiteList.items.keys.contains(key)) {
                val item = SkynetPredictHolder.whiteList.items[key]
                val customPredictFailConfig = CustomPredictFailConfig(NoopRequestHandler())
                request = request.newBuilder().tag(
                    CustomPredictFailConfig::class.java,
                    customPredictFailConfig
                )
                    .build()
            }
        }
        if (request.tag(RequestSettings::class.java) == null) {
            val requestSettings = RequestSettings()
            request = request.newBuilder().tag(RequestSettings::class.java, requestSettings).build()
        }
        return delegate.newCall(request)
    }

    /**
     * Carries the timeout taken from TimeoutConfig, so that later stages read it through
     * RequestTag like any caller-set value.
     */
    class RequestTimeoutTag(private val timeoutMs: Int) : RequestTag {
        override fun getRequestTimeoutMs(): Int {
            return timeoutMs
        }
    }

    /**
     * Declares no members, so it relies on whatever defaults RequestHandler provides.
     */
    class NoopRequestHandler : RequestHandler {}
}
