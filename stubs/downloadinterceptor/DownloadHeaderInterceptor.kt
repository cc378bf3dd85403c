// Stands in for the download library's header interceptor (not served): passes each download
// request on unchanged; no caller shows which headers it adds.
package downloadinterceptor

import okhttp3.Interceptor
import okhttp3.Response

class DownloadHeaderInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
