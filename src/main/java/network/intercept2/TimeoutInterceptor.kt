package network.intercept2

import httpclient.AppInterceptor
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.xhs.RequestTag
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Applies the timeout that a request's RequestTag carries (TimeoutCallFactory sets it from the
 * per-path table) to this call's connect, read and write; a request without a positive value
 * keeps the client's timeouts.
 */
class TimeoutInterceptor : AppInterceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val timeoutMs = request.tag(RequestTag::class.java)?.requestTimeoutMs ?: -1
        if (timeoutMs <= 0) {
            return chain.proceed(request)
        }
        return chain.withConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .withReadTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .withWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS)
            .proceed(request)
    }
}
