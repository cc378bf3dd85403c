/*
 * Turns the JSON that a login-auth TokenListener receives into an SdkAuthResult and hands it to
 * the supplied LoginResultCallback. A null result becomes a failure with the message
 * "null_result". Otherwise the code logs the result code on success, or the whole response with
 * its token masked on failure.
 */
package quicklogin

import app.log.AppLog
import com.cmic.sso.sdk.auth.TokenListener
import org.json.JSONObject

internal class LoginAuthCallback(
    private val callback: LoginResultCallback,
    private val sdk: CmccLoginSdk,
) : TokenListener {

    override fun onGetTokenComplete(result: JSONObject?) {
        sdk.javaClass
        var sdkAuthResult: SdkAuthResult?

        if (result == null) {
            sdkAuthResult = SdkAuthResult(
                success = false,
                rawMessage = "null_result",
            )
        } else {
            val code = result.optString("resultCode")
            val token = result.optString("token")
            // Success needs both code "103000" and a non-empty token. Because optString returns an
            // empty string for a missing key, a missing token counts as a failure.
            val isSuccess = code == "103000" && token.length > 0

            if (isSuccess) {
                AppLog.logDebug("CmccQuickLoginSdk", "loginAuth code = " + code + ", success = true")
            } else {
                // 脱敏再输出
                val jsonObject = JSONObject(result.toString())
                // Only this parsed copy is masked, so the token passed on to the callback stays
                // intact.
                if (jsonObject.has("token")) {
                    jsonObject.put("token", "***")
                }
                var sanitizedJson = jsonObject.toString()
                AppLog.logError("CmccQuickLoginSdk", "loginAuth failed, raw = " + sanitizedJson)
            }

            // The token and desc are copied even when success is false.
            sdkAuthResult = SdkAuthResult(
                success = isSuccess,
                token = token,
                rawCode = code,
                rawMessage = result.optString("desc"),
            )
        }

        callback.invoke(sdkAuthResult)
    }
}
