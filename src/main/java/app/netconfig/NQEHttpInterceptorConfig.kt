/*
 * Interceptor settings read by Gson under the serialized names shown; they are disabled by
 * default, with diffCount 5 and interval 10.
 */
package app.netconfig

import com.google.gson.annotations.SerializedName

data class NQEHttpInterceptorConfig(
    @SerializedName("enable") var enable: Boolean = false,
    @SerializedName("diffCount") var diffCount: Int = 5,
    @SerializedName("interval") var interval: Long = 10L,
    @SerializedName("pingConfig") var pingConfig: PingConfig = PingConfig()
)
