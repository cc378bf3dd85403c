// Stands in for the HTTP-support SDK (not served): its interceptors pass each request on unchanged
// (no caller shows what they would add); SignInterceptor hands requests to the security SDK's
// signer, a plain stand-in that signs nothing; the exception and failure handlers and the metrics
// listener are the values the client builder holds.
package httpsupport

import network.RequestSigner
import okhttp3.Interceptor
import okhttp3.Response

class CommonHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

class TailInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

class SignInterceptor(val signer: RequestSigner) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(signer.sign(chain.request()))
}

class HttpExceptionHandler

class HttpFailureHandler

class HttpMetricsListener
