/*
 * Replies to a bridge request with a fixed failure payload of code -1, message "fail" and an empty
 * third field. The payload is serialized with Gson as "callback(json)" and posted to the WebView
 * inside an ActionRunnable2 together with this handler. No request arguments are read, and with a
 * blank callback name it does nothing.
 */
package app.bridge6

import bridge.BaseRequestHandler
import app.log.AppLog
import app.tasks3.ActionRunnable2
import app.threads.GsonProvider
import app.webbridge.BaseBridgeParam
import com.sellafen.slytherin.biz_common.bean.CallBackParameterStr
import com.sellafen.slytherin.biz_common.bean.CallBackValueStr
import com.google.gson.reflect.TypeToken
import com.tencent.smtt.sdk.WebView

class FailureCallbackHandler(val webView: WebView) : BaseRequestHandler() {
    override fun handleRequest(param: BaseBridgeParam) {
        if (!param.callback.isBlank()) {
            val value = CallBackValueStr(-1, "fail", "")
            val parameter = CallBackParameterStr(-1, value)
            val jsonStr = GsonProvider.plainGson
                .toJson(parameter, object : TypeToken<CallBackParameterStr>() {}.type)
            val callbackJson = "${param.callback}($jsonStr)"
            AppLog.logDebug("jsMethod", "callbackJson=$callbackJson")
            webView.post(
                ActionRunnable2(
                    2,
                    this@FailureCallbackHandler,
                    callbackJson
                )
            )
        }
    }
}
