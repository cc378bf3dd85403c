package app.bridge6

import androidx.camera.core.d0
import app.log.AppLog
import app.sharing.UserInfoProvider
import app.threads.GsonProvider
import app.webbridge.BaseBridgeParam
import com.sellafen.slytherin.biz_common.bean.CallBackParameter
import com.sellafen.slytherin.biz_common.bean.CallBackValue
import com.google.gson.reflect.TypeToken
import com.tencent.smtt.sdk.WebView
import jsbridge.JsBridgeMethod
import numeric.StringUtils
import router.thread.DebugFlags

class UserInfoJsHandler(val webView: WebView) : JsBridgeMethod() {

    class CallBackParamTypeToken : TypeToken<CallBackParameter>()

    override fun handle(baseBridgeParam: BaseBridgeParam) {
        val hashMap = LinkedHashMap<String, Any?>()
        hashMap.put("lat", 0.0)
        hashMap.put("lon", 0.0)
        hashMap.put("userId", DebugFlags.getService(UserInfoProvider::class.java)?.getUserId())
        hashMap.put("guest", false)
        hashMap.put("images", DebugFlags.getService(UserInfoProvider::class.java)?.getImages())
        hashMap.put("nickname", DebugFlags.getService(UserInfoProvider::class.java)?.getNickname())
        hashMap.put("sessionId", DebugFlags.getService(UserInfoProvider::class.java)?.getSessionId())
        hashMap.put("gender", DebugFlags.getService(UserInfoProvider::class.java)?.getGender())
        hashMap.put("userToken", DebugFlags.getService(UserInfoProvider::class.java)?.getUserToken())
        hashMap.put("hashExp", "")
        hashMap.put("location", "")
        hashMap.put("redOfficialVerifyType", 0)

        if (!StringUtils.isBlank(baseBridgeParam.callback)) {
            val callBackValue = CallBackValue(data = hashMap)
            val callBackParameter = CallBackParameter(value = callBackValue)
            val callbackJson = baseBridgeParam.callback + "(" + GsonProvider.getPlainGson().toJson(callBackParameter, CallBackParamTypeToken().type) + ")"
            // The JSON carries the session id and user token, so only the callback name is logged
            AppLog.logDebug("jsMethod", "callback=" + baseBridgeParam.callback)
            webView.post(d0(4, this, callbackJson))
        }
    }
}
