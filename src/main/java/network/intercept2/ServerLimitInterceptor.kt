/*
 * Holds back requests to a host and path for ten seconds after the server answers one of them with
 * code 588. Limits live in limitedPaths, per interceptor instance and keyed by host. Each host
 * holds a set with at most one record per encoded path.
 */
package network.intercept2

import httpclient.AppInterceptor
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.IOException
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentHashMap

class ServerLimitInterceptor : AppInterceptor {
    val limitedPaths: ConcurrentHashMap<String, MutableSet<ServerLimitBean>> = ConcurrentHashMap()

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val host = request.url.host
        val path = request.url.encodedPath
        val hostLimits = limitedPaths[host]
        val existingLimit = hostLimits?.find { it.path == path }
        if (existingLimit != null) {
            // Within 10000 ms of the limit start, a local 586 response with a JSON body whose
            // success is false is returned and the network is not called. E.g. limited at 1000 and
            // asked at 9000 gives 8000, so the request is blocked; asked at 12000, the record is
            // removed and the request goes out.
            if (System.currentTimeMillis() - existingLimit.limitStartTime < 10000) {
                return Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_2)
                    .code(586)
                    .message("OK")
                    .body(ResponseBody.create("application/json".toMediaTypeOrNull(), "{\"code\": 0, \"success\": false, \"data\": {} }"))
                    .build()
            } else {
                hostLimits?.remove(existingLimit)
            }
        }
        val response = chain.proceed(request)
        if (response.code == 588) {
            if (!limitedPaths.containsKey(host)) {
                // putIfAbsent keeps a set that another thread added between the check and the
                // insert.
                limitedPaths.putIfAbsent(host, ConcurrentHashMap.newKeySet<ServerLimitBean>())
            }
            limitedPaths[host]?.let {
                // Locking the set makes check and add one step, so two concurrent 588 responses
                // for the same path leave one record.
                synchronized(it) {
                    if (!it.any { limit -> limit.path == path }) {
                        it.add(ServerLimitBean(path, System.currentTimeMillis()))
                    }
                }
            }
        }
        return response
    }
}
