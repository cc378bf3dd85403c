/*
 * Holds one retry rule: an error code, a strategy name and a delay in milliseconds. Gson can fill
 * it by the @SerializedName keys, and converToJsonObject writes part of it back to a JSONObject.
 * @Keep protects the class and its members from removal or renaming by code shrinking, which
 * Gson's reflection-based binding depends on.
 */
package app.cronet

import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject
import androidx.annotation.Keep

@Keep
data class ErrorRetryConfigBean(
    /**
     * 重试错误码
     */
    @SerializedName("retry_error_code")
    var retry_error_code: String = "1000",
    /**
     * 重试策略
     */
    @SerializedName("strategy")
    var strategy: String = "",
    /**
     * 重试延迟(ms)
     */
    @SerializedName("retry_delay_ms")
    var retry_delay_ms: Int = 0
) {

    /**
     * The output holds only strategy and retry_delay_ms. With defaults it is
     * {"strategy":"","retry_delay_ms":0}.
     */
    @Throws(JSONException::class)
    fun converToJsonObject(): JSONObject {
        val json = JSONObject()
        json.put("strategy", strategy)
        json.put("retry_delay_ms", retry_delay_ms)
        return json
    }

    override fun hashCode(): Int {
        var result = retry_error_code.hashCode()
        result = 31 * result + strategy.hashCode()
        result = 31 * result + retry_delay_ms
        return result
    }

    override fun toString(): String {
        return "ErrorRetryConfigBean(retry_error_code='$retry_error_code', strategy='$strategy', retry_delay_ms=$retry_delay_ms)"
    }


}
