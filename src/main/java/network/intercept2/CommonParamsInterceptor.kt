/*
 * The parameter map is rebuilt from the store on every request. The interceptor then rewrites
 * either the form body or the URL and passes the new request down the chain. A LinkedHashMap keeps
 * the parameters in the store's order.
 */
package network.intercept2

import httpclient.AppInterceptor
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response
import state.StateStore
import java.io.IOException

/**
 * Adds the store's common parameters (name to value supplier) to each request: to the query, or,
 * with addToBody set, to a form body. Names in skipKeys and names the request already has are
 * left out.
 */
class CommonParamsInterceptor(
    private val store: StateStore,
    private val addToBody: Boolean,
    private val skipKeys: Set<String>
) : AppInterceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val params = LinkedHashMap<String, String>()
        for ((name, value) in store.entries) {
            val key = name.toString()
            if (key in skipKeys) continue
            // A function value is called on every request, so suppliers give fresh values; a null
            // value or a null result becomes an empty string.
            @Suppress("UNCHECKED_CAST")
            params[key] = if (value is Function0<*>) (value as () -> Any?).invoke()?.toString() ?: "" else value?.toString() ?: ""
        }
        // With nothing to add, the original request goes on untouched.
        if (params.isEmpty()) {
            return chain.proceed(request)
        }
        val body = request.body
        // Any other body type falls through to the query path, even when addToBody is set.
        if (addToBody && body is FormBody) {
            val present = HashSet<String>()
            val formBuilder = FormBody.Builder()
            for (i in 0 until body.size) {
                present.add(body.name(i))
                // Existing fields are copied still encoded, so they are not encoded twice; add
                // encodes the new ones.
                formBuilder.addEncoded(body.encodedName(i), body.encodedValue(i))
            }
            // The request's own field wins: a form with uid=7 and a store with uid=9 sends only
            // uid=7.
            params.forEach { (k, v) -> if (k !in present) formBuilder.add(k, v) }
            return chain.proceed(request.newBuilder().method(request.method, formBuilder.build()).build())
        }
        val urlBuilder = request.url.newBuilder()
        // A name already in the query keeps its value and is not added a second time.
        params.forEach { (k, v) -> if (request.url.queryParameter(k) == null) urlBuilder.addQueryParameter(k, v) }
        return chain.proceed(request.newBuilder().url(urlBuilder.build()).build())
    }
}
