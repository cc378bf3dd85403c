// Stands in for the HTTP-support SDK's parameter interceptor (not served): passes each request on
// unchanged; the common parameters are added by the client's own CommonParamsInterceptor.
package paraminterceptor

import okhttp3.Interceptor
import okhttp3.Response

class ParamsInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
