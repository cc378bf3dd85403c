/*
 * Answers a web page's request for the current user. It builds a map of profile fields and calls
 * the page's named JavaScript callback with that map as JSON. Each profile value comes from a
 * separate ServiceLoader lookup of UserInfoProvider. The coordinates, location, hashExp, guest and
 * verify-type entries are fixed constants. The script is queued through webView.post rather than
 * run directly on the calling thread.
 */
package app.bridge6

import app.log.AppLog
import app.sharing.UserInfoProvider
import app.threads.GsonProvider
import app.webbridge.BaseBridgeParam
import com.sellafen.slytherin.biz_common.bean.CallBackParameter
import com.sellafen.slytherin.biz_common.bean.CallBackValue
import com.google.gson.reflect.TypeToken
import com.tencent.smtt.sdk.WebView
import bridge.BaseRequestHandler
import numeric.StringUtils
import com.lorvodex.spi.service.ServiceLoader

class UserInfoJsHandler(val webView: WebView) : BaseRequestHandler() {

    internal class CallBackParamTypeToken : TypeToken<CallBackParameter>()

    override fun handleRequest(baseBridgeParam: BaseBridgeParam) {
        /**
         * LinkedHashMap keeps insertion order, so the JSON keys appear in the order they are put
         * here.
         */
        val hashMap = LinkedHashMap<String, Any?>()
        hashMap.put("lat", 0.0)
        hashMap.put("lon", 0.0)
        /**
         * If no UserInfoProvider is registered, this value and the other provider-backed values
         * are stored as null rather than skipped.
         */
        hashMap.put("userId", ServiceLoader.with(UserInfoProvider::class.java).service?.getUserId())
        hashMap.put("guest", false)
        hashMap.put("images", ServiceLoader.with(UserInfoProvider::class.java).service?.getImages())
        hashMap.put("nickname", ServiceLoader.with(UserInfoProvider::class.java).service?.getNickname())
        hashMap.put("sessionId", ServiceLoader.with(UserInfoProvider::class.java).service?.getSessionId())
        hashMap.put("gender", ServiceLoader.with(UserInfoProvider::class.java).service?.getGender())
        hashMap.put("userToken", ServiceLoader.with(UserInfoProvider::class.java).service?.getUserToken())
        hashMap.put("hashExp", "")
        hashMap.put("location", "")
        hashMap.put("redOfficialVerifyType", 0)

        /**
         * Without a callback name there is nothing to call, so the map is built but never sent.
         */
        if (!StringUtils.isBlank(baseBridgeParam.callback)) {
            val callBackValue = CallBackValue(value = hashMap as MutableMap<String, Any>)
            val callBackParameter = CallBackParameter(value = callBackValue)
            // Example: a callback named cb yields the script cb({...}), where the argument is the
            // CallBackParameter that Gson serializes using the TypeToken's type.
            val callbackJson = baseBridgeParam.callback + "(" + GsonProvider.plainGson.toJson(callBackParameter, CallBackParamTypeToken().type) + ")"
            // The JSON carries the session id and user token, so only the callback name is logged
            AppLog.logDebug("jsMethod", "callback=" + baseBridgeParam.callback)
            webView.post { webView.evaluateJavascript(callbackJson, null) }
        }
    }
}
