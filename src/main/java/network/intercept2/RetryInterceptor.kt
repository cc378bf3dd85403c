package network.intercept2

import httpclient.AppInterceptor
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Sends a GET request once more when the first attempt fails with an IOException; other methods
 * are not repeated, since the server may already have acted on them.
 */
class RetryInterceptor : AppInterceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.method != "GET") {
            return chain.proceed(request)
        }
        var attempt = 0
        while (true) {
            try {
                return chain.proceed(request)
            } catch (e: IOException) {
                if (chain.call().isCanceled() || attempt >= MAX_RETRIES) {
                    throw e
                }
                attempt++
            }
        }
    }

    companion object {
        private const val MAX_RETRIES = 1
    }
}
