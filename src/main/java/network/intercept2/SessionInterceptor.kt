package network.intercept2

import app.account3.AccountManager
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Gives each request the signed-in account's session as its "sid" parameter where the request
 * has none or an empty one; without a session the request passes on unchanged.
 */
class SessionInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val session = AccountManager.getSession2()
        if (session.isEmpty() || !request.url.queryParameter("sid").isNullOrEmpty()) {
            return chain.proceed(request)
        }
        val url = request.url.newBuilder().setQueryParameter("sid", session).build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
