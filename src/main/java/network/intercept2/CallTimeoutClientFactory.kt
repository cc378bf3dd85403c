/*
 * Builds a new OkHttpClient on each invoke, and every call it makes must finish within 5000 ms in
 * total. As a () -> OkHttpClient, its instance can serve directly as a lazy initializer.
 */
package network.intercept2

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal class CallTimeoutClientFactory : () -> OkHttpClient {

    override fun invoke(): OkHttpClient {
        return OkHttpClient.Builder()
            .callTimeout(5000L, TimeUnit.MILLISECONDS)
            .build()
    }

    companion object {
        val INSTANCE: CallTimeoutClientFactory = CallTimeoutClientFactory()
    }
}
