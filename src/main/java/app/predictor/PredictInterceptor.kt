package app.predictor

import httpclient.AppInterceptor
import network.intercept2.CustomPredictFailConfig
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * For a request that carries an enabled CustomPredictFailConfig, a response slower than its
 * thresholdTimeoutAsFail counts as failed: the read is bounded by it. Other requests pass
 * unchanged.
 */
class PredictInterceptor : AppInterceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val config = request.tag(CustomPredictFailConfig::class.java)
        if (config == null || !config.enabled || config.thresholdTimeoutAsFail <= 0L) {
            return chain.proceed(request)
        }
        return chain.withReadTimeout(config.thresholdTimeoutAsFail.toInt(), TimeUnit.MILLISECONDS)
            .proceed(request)
    }
}
