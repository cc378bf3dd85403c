/*
 * Watches responses on the OkHttp chain and, for status code 588, records the request's host and
 * encoded path with the current time in ListenerRegistry.LISTENERS_BY_KEY. Entries are grouped in
 * a set per host. The response is returned unchanged in every case.
 */
package app.listener.registry

import httpclient.AppInterceptor
import okhttp3.Interceptor
import okhttp3.Response

class DegradeInterceptor : AppInterceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        request.url.host
        request.url.encodedPath

        val keys = ListenerRegistry.LISTENERS_BY_KEY
        // Recording happens after proceed, because it depends on this response's status code.
        val response = chain.proceed(request)
        // Record the degraded path of this host together with the time it was seen
        if (response.code == 588) synchronized(keys) {
            val host = request.url.host
            val path = request.url.encodedPath
            val keys = ListenerRegistry.LISTENERS_BY_KEY
            // A path is recorded only the first time it is seen, so its degradeStartTime marks the
            // first 588 and later ones add nothing.
            val set = keys.get(host)
            if (set != null) {
                var flag = false
                set.forEach {
                    if (it.path == path) flag = true
                }
                if (!flag) {
                    set.add(ServerDegradeBean(path, System.currentTimeMillis()))
                }
            } else {
                keys.put(
                    host,
                    arrayOf(ServerDegradeBean(path, System.currentTimeMillis())).toHashSet()
                )
            }
        }
        return response
    }
}
