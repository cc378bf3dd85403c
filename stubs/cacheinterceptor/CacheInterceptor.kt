// Stands in for the HTTP-support SDK's cache interceptor (not served): passes each request on
// unchanged; no caller shows a cache rule to add.
package cacheinterceptor

import okhttp3.Interceptor
import okhttp3.Response

class CacheInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
