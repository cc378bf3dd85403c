/*
 * Builds one shared HTTP client on first use, without default interceptors.
 */
package network

import httpclient.XYOkHttpClientBuilder

object HttpClientHolder {
    val httpClient = lazy {
        XYOkHttpClientBuilder().apply {
            defaultInterceptorEnabled = false
        }.build()
    }
}
