/*
 * Returns HttpClientHolder.httpClient.value on each invoke; as a () -> OkHttpCallFactory, it
 * serves as the lazy initializer of TrackingInterceptor's callFactory.
 */
package network.intercept2

import httpclient.OkHttpCallFactory
import network.HttpClientHolder

internal class ServiceProvider : () -> OkHttpCallFactory {

    override fun invoke(): OkHttpCallFactory {
        return HttpClientHolder.httpClient.value
    }

    companion object {
        val INSTANCE: ServiceProvider = ServiceProvider()
    }
}
