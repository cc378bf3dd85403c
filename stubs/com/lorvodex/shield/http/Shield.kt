// Stands in for the security SDK's HTTP side (not served; a plain stand-in): ShieldHelper keeps what
// init() is given; XhsHttpInterceptor passes each request on unchanged.
package com.lorvodex.shield.http

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

object ShieldHelper {
    @JvmStatic @Volatile var context: Context? = null
    @JvmStatic @Volatile var deviceId: String = ""
    @JvmStatic @Volatile var callback: (() -> Unit)? = null

    @JvmStatic
    fun init(context: Context, deviceId: String, callback: () -> Unit) {
        this.context = context
        this.deviceId = deviceId
        this.callback = callback
    }
}

class XhsHttpInterceptor private constructor(val name: String, val callback: () -> Unit) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())

    companion object {
        @JvmStatic
        fun newInstance(name: String, callback: () -> Unit): XhsHttpInterceptor = XhsHttpInterceptor(name, callback)
    }
}
