/*
 * Holds a set of dynamic timeout settings, each with a default, and turns them into a JSONObject
 * whose keys are the string constants in the companion object. The four enable switches are
 * nullable so that an unset switch can be left out of the JSON. Every numeric value, range string
 * and the whitelist map is always written. hashCode mixes the same fields that the generated
 * equals compares, so equal instances hash alike. Instances are immutable, so a changed setting
 * needs a new instance, for example via copy.
 */
package app.cronet

import org.json.JSONException
import org.json.JSONObject

/**
 * The range strings hold two comma-separated numbers, lower bound first, as in the default
 * "8000,12000" for the connection timeout. Nothing here parses or checks them, so a malformed
 * range is serialized unchanged. kWifiAdjustTime may be negative, as its default of -2000 is.
 */
data class DynamicTimeoutOptions(
    /**
     * 动态超时配置开关
     */
    val kEnable: Boolean? = null,
    /**
     * 总超时动态配置开关
     */
    val kTotalTimeoutEnable: Boolean? = null,
    /**
     * 连接超时动态配置开关
     */
    val kConnTimeoutEnable: Boolean? = null,
    /**
     * 首字节动态超时配置开关
     */
    val kTtfbTimeoutEnable: Boolean? = null,

    /**
     * 总超时基值
     */
    val kTotalBaseTimeout: Int = 45000,
    /**
     * 连接超时基值
     */
    val kConnBaseTimeout: Int = 10000,
    /**
     *首字节传输超时基值
     */
    val kTtfbBaseTimeout: Int = 12000,
    /**
     *重试连接超时值
     */
    val kRetryConnTimeout: Int = 1000,
    /**
     *重试首字节超时值
     */
    val kRetryTtfbTimeout: Int = 5000,
    /**
     *衰减因子：用于 wma 计算
     */
    val kWmaAlpha: Double = 0.3,
    /**
     *Wifi 调整时间
     */
    val kWifiAdjustTime: Int = -2000,
    /**
     *蜂窝网络调整时间
     */
    val kCellularAdjustTime: Int = 0,
    /**
     *并发请求 delay
     */
    val kConcurrentDelay: Int = 200,
    /**
     *最大并发请求数
     */
    val kMaxConcurrentCount: Int = 25,
    /**
     *服务器处理时间估算值
     */
    val kServerProcessTime: Int = 2000,

    /**
     * 总超时最小值与最大值
     */
    val kTotalTimeoutRange: String = "40000,60000",
    /**
     * 连接超时最小值与最大值
     */
    val kConnTimeoutRange: String = "8000,12000",
    /**
     * 首字节超时最小值与最大值
     */
    val kTtfbTimeoutRange: String = "10000,15000",

    /**
     * 白名单地址
     */
    val kWhiteUrls: Map<String, String> = HashMap()
) {

    /**
     * These are the JSON key names that converToJsonObject writes, so renaming one changes the
     * serialized output.
     */
    companion object {
        const val Enable = "enable"
        const val TotalTimeoutEnable = "total_timeout_enable"
        const val ConnTimeoutEnable = "conn_timeout_enable"
        const val TtfbTimeoutEnable = "ttfb_timeout_enable"

        const val TotalBaseTimeout = "total_base_time"
        const val ConnBaseTimeout = "conn_base_time"
        const val TtfbBaseTimeout = "ttfb_base_time"
        const val RetryConnTimeout = "retry_conn_time"
        const val RetryTtfbTimeout = "retry_ttfb_time"
        const val WmaAlpha = "wma_alpha"
        const val WifiAdjustTime = "wifi_adjust_time"
        const val CellularAdjustTime = "cellular_adjust_time"

        const val ConcurrentDelay = "concurrent_delay"
        const val MaxConcurrentCount = "max_concurrent_count"
        const val ServerProcessTime = "server_process_time"

        const val TotalTimeoutRange = "total_timeout_range"
        const val ConnTimeoutRange = "conn_timeout_range"
        const val TtfbTimeoutRange = "ttfb_timeout_range"

        const val WhiteUrls = "white_urls"
    }

    /**
     * Builds a new JSONObject on each call. With all defaults, the result has no "enable" key,
     * holds "total_base_time": 45000 and "wma_alpha": 0.3, and carries "white_urls" as an empty
     * object. JSONObject.put throws JSONException for a non-finite double, so a NaN or infinite
     * kWmaAlpha makes this method throw.
     */
    @Throws(JSONException::class)
    fun converToJsonObject(): JSONObject {
        val json = JSONObject()
        // A null switch is omitted rather than written, so the output tells an unset switch (key
        // absent) apart from an explicit false.
        if (null != kEnable) {
            json.put(Enable, kEnable)
        }
        if (null != kTotalTimeoutEnable) {
            json.put(TotalTimeoutEnable, kTotalTimeoutEnable)
        }
        if (null != kConnTimeoutEnable) {
            json.put(ConnTimeoutEnable, kConnTimeoutEnable)
        }
        if (null != kTtfbTimeoutEnable) {
            json.put(TtfbTimeoutEnable, kTtfbTimeoutEnable)
        }
        // These non-null fields are written unconditionally, so their keys are present even when
        // they hold their defaults.
        json.put(TotalBaseTimeout, kTotalBaseTimeout)
        json.put(ConnBaseTimeout, kConnBaseTimeout)
        json.put(TtfbBaseTimeout, kTtfbBaseTimeout)
        json.put(RetryConnTimeout, kRetryConnTimeout)
        json.put(RetryTtfbTimeout, kRetryTtfbTimeout)
        json.put(WmaAlpha, kWmaAlpha)
        json.put(WifiAdjustTime, kWifiAdjustTime)
        json.put(CellularAdjustTime, kCellularAdjustTime)
        json.put(ConcurrentDelay, kConcurrentDelay)
        json.put(MaxConcurrentCount, kMaxConcurrentCount)
        json.put(ServerProcessTime, kServerProcessTime)
        json.put(TotalTimeoutRange, kTotalTimeoutRange)
        json.put(ConnTimeoutRange, kConnTimeoutRange)
        json.put(TtfbTimeoutRange, kTtfbTimeoutRange)

        // The whitelist is nested as its own object, with one string entry per map key. An empty
        // map still yields the "white_urls" key holding {}.
        val whiteUrlsJson = JSONObject()
        for((key,value) in kWhiteUrls){
            whiteUrlsJson.put(key,value)
        }
        json.put(WhiteUrls, whiteUrlsJson)
        return json
    }


    /**
     * Folds each field into the running value with the multiplier 31, in declaration order, and
     * Int arithmetic wraps on overflow. For the nullable switches, Kotlin's hashCode on a null
     * reference returns 0, so an unset flag contributes 0.
     */
    override fun hashCode(): Int {
        var result = kEnable.hashCode()
        result = 31 * result + kTotalTimeoutEnable.hashCode()
        result = 31 * result + kConnTimeoutEnable.hashCode()
        result = 31 * result + kTtfbTimeoutEnable.hashCode()
        result = 31 * result + kTotalBaseTimeout
        result = 31 * result + kConnBaseTimeout
        result = 31 * result + kTtfbBaseTimeout
        result = 31 * result + kRetryConnTimeout
        result = 31 * result + kRetryTtfbTimeout
        result = 31 * result + kWmaAlpha.hashCode()
        result = 31 * result + kWifiAdjustTime
        result = 31 * result + kCellularAdjustTime
        result = 31 * result + kConcurrentDelay
        result = 31 * result + kMaxConcurrentCount
        result = 31 * result + kServerProcessTime
        result = 31 * result + kTotalTimeoutRange.hashCode()
        result = 31 * result + kConnTimeoutRange.hashCode()
        result = 31 * result + kTtfbTimeoutRange.hashCode()
        result = 31 * result + kWhiteUrls.hashCode()
        return result
    }

    /**
     * Lists every field by name, with the whitelist map rendered through its own toString.
     */
    override fun toString(): String {
        return "DynamicTimeoutOptions(kEnable=$kEnable, kTotalTimeoutEnable=$kTotalTimeoutEnable, kConnTimeoutEnable=$kConnTimeoutEnable, kTtfbTimeoutEnable=$kTtfbTimeoutEnable, kTotalBaseTimeout=$kTotalBaseTimeout, kConnBaseTimeout=$kConnBaseTimeout, kTtfbBaseTimeout=$kTtfbBaseTimeout, kRetryConnTimeout=$kRetryConnTimeout, kRetryTtfbTimeout=$kRetryTtfbTimeout, kWmaAlpha=$kWmaAlpha, kWifiAdjustTime=$kWifiAdjustTime, kCellularAdjustTime=$kCellularAdjustTime, kConcurrentDelay=$kConcurrentDelay, kMaxConcurrentCount=$kMaxConcurrentCount, kServerProcessTime=$kServerProcessTime, kTotalTimeoutRange=$kTotalTimeoutRange, kConnTimeoutRange=$kConnTimeoutRange, kTtfbTimeoutRange=$kTtfbTimeoutRange, kWhiteUrls=$kWhiteUrls)"
    }


}
