package network.intercept2

import app.signing.ParamProvider
import httpclient.AppInterceptor
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Gives each request the "xy-common-params" header: the common parameters as "&"-separated
 * name=value pairs (TraceInterceptor reads X-B3-TraceId back from it). A request that already
 * carries the header keeps its own.
 */
object HeaderInterceptor : AppInterceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("xy-common-params") != null) {
            return chain.proceed(request)
        }
        val value = ParamProvider.fallbackInstance.entries.entries
            .joinToString("&") { (name, supplier) -> name + "=" + ParamProvider.safeGet(supplier) }
        return chain.proceed(request.newBuilder().header("xy-common-params", value).build())
    }
}
