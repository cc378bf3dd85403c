/*
 * Turns the JSON that a prefetch TokenListener receives into an SdkPrefetchResult and hands it to
 * the supplied PhoneInfoCallback. The result carries the masked phone number, the code, the desc
 * and a lifetime in seconds that is never negative. A null result becomes a failure with
 * "null_result". Successful results are logged at debug level, and failed ones are logged with
 * their token masked.
 */
package quicklogin

import app.log.AppLog
import com.cmic.sso.sdk.auth.TokenListener
import org.json.JSONObject

/** 预取回调 */
internal class PrefetchCallback(
    private val callback: PhoneInfoCallback,
    private val sdk: CmccLoginSdk,
) : TokenListener {

    override fun onGetTokenComplete(result: JSONObject?) {
        sdk.javaClass
        var prefetchResult: SdkPrefetchResult

        if (result == null) {
            prefetchResult = SdkPrefetchResult(
                success = false,
                rawMessage = "null_result",
            )
        } else {
            val code = result.optString("resultCode")
            val securityphone = result.optString("securityphone")
            // Success needs code "103000" and a non-empty securityphone.
            val isSuccess = code == "103000" && securityphone.length > 0

            // 先按字符串解析，失败时回退为 optLong；非正数按 0 处理
            val scripExpiresInJava: Long = if (result.has("scripExpiresIn")) {
                // optString also renders numbers as text, so 3600 and "3600" both give 3600. For
                // "abc", the fallback optLong returns 0. For "-5", the value is -5, which the next
                // line clamps to 0.
                val parsed: Long? = result.optString("scripExpiresIn").toLongOrNull()
                val value = parsed ?: result.optLong("scripExpiresIn", 0L)
                if (value > 0L) value else 0L
            } else {
                0L
            }

            val scripExpiresIn = scripExpiresInJava

            if (isSuccess) {
                AppLog.logDebug("CmccQuickLoginSdk", "prefetch code = " + code + ", success = true, scripExpiresIn = " + scripExpiresIn)
            } else {
                // 脱敏再输出
                val jsonObject = JSONObject(result.toString())
                // Only the parsed copy is masked before logging.
                if (jsonObject.has("token")) {
                    jsonObject.put("token", "***")
                }
                var sanitizedJson = jsonObject.toString()
                AppLog.logError("CmccQuickLoginSdk", "prefetch failed, raw = " + sanitizedJson)
            }

            prefetchResult = SdkPrefetchResult(
                success = isSuccess,
                maskedPhone = securityphone,
                rawCode = code,
                rawMessage = result.optString("desc"),
                expiresInSeconds = scripExpiresIn,
            )
        }

        callback.invoke(prefetchResult)
    }
}
