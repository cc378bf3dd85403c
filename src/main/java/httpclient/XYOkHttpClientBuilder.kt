/*
 * Assembles the OkHttpClient for app requests from settable parts and wraps it in an
 * OkHttpCallFactory. Callers set fields or use the fluent setters, then call build(). build()
 * places fixed interceptors around the optional ones in a set order, configures the dispatcher,
 * DNS and a composite event listener, and then builds the client. clientBuilder is a single
 * instance for each builder, so every build() call adds its interceptors to that same OkHttp
 * builder.
 */
package httpclient

import app.config.AppConfigHolder
import app.event.CompositeEventListener
import netevent.NetEventListenerBase
import app.ipcache.CloudBurstingInterceptor
import app.teldaren.NetHeaderInterceptor
import app.listener.registry.DegradeInterceptor
import app.predictor.PredictInterceptor
import network.errors.ExceptionMappingInterceptor
import network.intercept.TraceInterceptor
import network.intercept2.CommonParamsInterceptor
import network.intercept2.HeaderInterceptor
import network.intercept2.HostRedirectInterceptor
import network.intercept2.PassThroughInterceptor
import network.intercept2.RetryInterceptor
import network.intercept2.ServerLimitInterceptor
import network.intercept2.TimeoutInterceptor
import network.intercept2.TrackingInterceptor
import state.StateStore
import java.util.concurrent.ExecutorService
import httpsupport.HttpExceptionHandler
import httpsupport.HttpFailureHandler
import httpsupport.HttpMetricsListener
import okhttp3.Dispatcher
import okhttp3.Dns
import okhttp3.EventListener
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class XYOkHttpClientBuilder {

    /**
     * build() clears this store and wraps it in a CommonParamsInterceptor; when it is null, no
     * common parameters are added.
     */
    var commonParams: StateStore? = null
    /**
     * Added right after PredictInterceptor and before the fixed
     * PassThroughInterceptor-to-TimeoutInterceptor block.
     */
    var firstInterceptor: Interceptor? = null
    /**
     * Added after the fixed block and TrackingInterceptor, and just before lowTrackerInterceptor.
     */
    var secondInterceptor: Interceptor? = null
    /**
     * When set, the Dispatcher runs calls on this executor; when null, it uses its own default.
     */
    var executor: ExecutorService? = null
    var topTrackerInterceptor: AppInterceptor? = null
    var lowTrackerInterceptor: AppInterceptor? = null
    var topTrackerNetworkInterceptor: AppInterceptor? = null
    /**
     * When true, build() throws IllegalStateException unless all three tracker interceptors are
     * set.
     */
    var requireTrackers: Boolean = false
    val clientBuilder: OkHttpClient.Builder = OkHttpClient.Builder()
    /**
     * Added in list order, after the User-Agent and top tracker interceptors and before the
     * common-parameter interceptor.
     */
    val interceptors: MutableList<Interceptor> = mutableListOf()
    /**
     * Added in list order as network interceptors, between topTrackerNetworkInterceptor and
     * TraceInterceptor.
     */
    val networkInterceptors: MutableList<AppInterceptor> = mutableListOf()

    /**
     * Both are applied to the Dispatcher whether or not an executor is set; once 64 calls are in
     * flight overall, or 8 to one host, further async calls wait in the Dispatcher's queue.
     */
    val maxRequests = 64
    val maxRequestsPerHost = 8

    /**
     * When false, build() leaves TrackingInterceptor out of the chain.
     */
    var defaultInterceptorEnabled = true // 网络拦截(监控网络请求拦截器)

    // 事件监听器
    val eventListeners: MutableList<NetEventListenerBase> = mutableListOf()

    /** Header providers start-up adds; each gives headers by name. */
    val headerProviders: MutableList<() -> Map<String, String>> = mutableListOf()
    /** The DNS build() gives the client; null leaves OkHttp's own. */
    var dns: Dns? = null
    var exceptionHandler: HttpExceptionHandler? = null
    var failureHandler: HttpFailureHandler? = null
    var metricsListener: HttpMetricsListener? = null
    var enableMetrics: Boolean = false
    /** Added by build() after the other interceptors when set. */
    var loggingInterceptor: Interceptor? = null
    var eventListenerFactory: EventListener.Factory? = null
    /** The security SDK's interceptor; added by build() when set. */
    var shieldInterceptor: Interceptor? = null

    /** The User-Agent header that build() sets on every request; null leaves OkHttp's own. */
    var userAgent: String? = null

    /** Sets the store whose entries become the common request parameters. */
    fun commonParamsProvider(provider: StateStore): XYOkHttpClientBuilder = apply { commonParams = provider }

    /** Sets the User-Agent header that build() puts on every request. */
    fun userAgent(agent: String): XYOkHttpClientBuilder = apply { userAgent = agent }

    fun build(): OkHttpCallFactory {
        // All three must be non-null; for example, two set and one null still throws.
        if (requireTrackers && !(lowTrackerInterceptor != null && topTrackerInterceptor != null && topTrackerNetworkInterceptor != null)) {
            error("lowTrackerInterceptor,topTrackerInterceptor,topTrackerNetworkInterceptor must be not null.")
        }
        // 动态添加拦截器
        clientBuilder.apply {

            // Application interceptors run in the order added: HeaderInterceptor is outermost and
            // ExceptionMappingInterceptor is innermost.
            addInterceptor(HeaderInterceptor)

            // header() replaces any User-Agent the request already has, but interceptors added
            // after this one can still change it.
            userAgent?.let { agent ->
                addInterceptor { chain -> chain.proceed(chain.request().newBuilder().header("User-Agent", agent).build()) }
            }

            topTrackerInterceptor?.let {
                addInterceptor(it)
            }

            interceptors.forEach { addInterceptor(it) }

            commonParams?.let {
                // 根据当前 commonState 获取 Interceptor
                it.clear()
                // clear() runs before the keys are read, so the interceptor is built from the
                // store's state after clearing.
                val commonParamsInterceptor = CommonParamsInterceptor(it, false, it.keys)
                addInterceptor(commonParamsInterceptor)
            }

            // Requests pass through the application interceptors from first added to last, and
            // responses return in the reverse order.
            addInterceptor(PredictInterceptor())

            firstInterceptor?.let {
                addInterceptor(it)
            }

            addInterceptor(PassThroughInterceptor())
            addInterceptor(ServerLimitInterceptor())
            addInterceptor(DegradeInterceptor())
            addInterceptor(HostRedirectInterceptor())
            addInterceptor(RetryInterceptor())
            addInterceptor(TimeoutInterceptor())
            if (defaultInterceptorEnabled) {
                addInterceptor(TrackingInterceptor())
            }

            secondInterceptor?.let {
                addInterceptor(it)
            }

            lowTrackerInterceptor?.let {
                addInterceptor(it)
            }

            // These are the last optional interceptors, so only ExceptionMappingInterceptor lies
            // between them and OkHttp's own stages.
            shieldInterceptor?.let { addInterceptor(it) }
            loggingInterceptor?.let { addInterceptor(it) }
            addInterceptor(ExceptionMappingInterceptor())
            dns?.let { dns(it) }

            // Both branches set the same limits and differ only in which executor runs the calls.
            val executorService = executor
            if (executorService == null) {
                dispatcher(Dispatcher().also {
                    it.maxRequests = maxRequests
                    it.maxRequestsPerHost = maxRequestsPerHost
                })
            } else {
                dispatcher(Dispatcher(executorService).also {
                    it.maxRequests = maxRequests
                    it.maxRequestsPerHost = maxRequestsPerHost
                })
            }
            // Network interceptors also run in the order added, with TraceInterceptor last.
            addNetworkInterceptor(NetHeaderInterceptor())
            // Runs after NetHeaderInterceptor and before the list from networkInterceptors.
            topTrackerNetworkInterceptor?.let {
                addNetworkInterceptor(it)
            }
            networkInterceptors.forEach { addNetworkInterceptor(it) }

            addNetworkInterceptor(TraceInterceptor())
            // toList() copies the listeners at this point, so any added to eventListeners after
            // build() are not included.
            val compositeEventListener = CompositeEventListener(eventListeners.toList())
            eventListener(compositeEventListener)

            // The flag is read only when build() runs; when it is enabled,
            // CloudBurstingInterceptor is added after TraceInterceptor and so is the innermost
            // network interceptor.
            if (AppConfigHolder.skynetConfig.cloudBurstingConfig.enable) {
                addNetworkInterceptor(CloudBurstingInterceptor)
            }

        }
        // 构造 OkHttpClient
        val okHttpClient = clientBuilder.build()
        // An OkHttpClient is immutable once built, so later changes to this builder do not affect
        // the returned factory.
        return OkHttpCallFactory(okHttpClient)
    }
}
