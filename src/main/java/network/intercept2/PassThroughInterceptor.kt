/*
 * Forwards every request unchanged. Its companion holds a ValueHolder and an OkHttpClient that
 * CallTimeoutClientFactory builds on first access, which is then reused.
 */
package network.intercept2

import holder.ValueHolder
import httpclient.AppInterceptor
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

class PassThroughInterceptor : AppInterceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }

    companion object {
        private val callTimeoutClient by lazy(CallTimeoutClientFactory.INSTANCE)
        private val limit = ValueHolder<Any>()
    }
}
