/*
 * Registers a shared key in GlobalState on creation and forwards every request unchanged.
 * intercept reads the first-screen flag from the request's HttpTraceJson tag. Both branches call
 * proceed with the same request, so the response never depends on that flag or on the call type.
 */
package network.intercept2

import app.state.GlobalState
import com.lorvodex.skynet.tracker.SkynetXhsNetOkhttpTracker
import httpclient.AppInterceptor
import net.lorrivex.HttpTraceJson
import netcall.CallWrapper
import network.HttpClientHolder
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

class TrackingInterceptor : AppInterceptor {
    /**
     * Resolved through ServiceProvider on first access, once per interceptor instance.
     */
    private val callFactory by lazy(ServiceProvider.INSTANCE)

    init {
        // The cast throws ClassCastException if GlobalState.keys is not a HashSet at runtime.
        // Every instance adds the same registeredKey, which the set keeps once.
        @Suppress("UNCHECKED_CAST")
        (GlobalState.keys as HashSet<Any>).add(registeredKey)
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        request.url.encodedPath
        HttpClientHolder.httpClient
        val httpTraceJson: SkynetXhsNetOkhttpTracker? = request.tag(HttpTraceJson::class.java)
        // A request without the tag counts as not first screen.
        val firstScreen = if (httpTraceJson != null) httpTraceJson.firstScreen else false
        return if (chain.call() is CallWrapper.WrappedCall || firstScreen) {
            chain.proceed(request)
        } else {
            chain.proceed(request)
        }
    }

    companion object {
        val registeredKey: Any = object {}
        private val ongoingRequestCount: CopyOnWriteArraySet<Int> = CopyOnWriteArraySet()
        private val registered: AtomicBoolean = AtomicBoolean(false)
        private val hasQueuedRequests: AtomicBoolean = AtomicBoolean(false)
        private val urlUtilsLoaded: AtomicBoolean = AtomicBoolean(false)
        private val started: AtomicBoolean = AtomicBoolean(false)
    }
}
