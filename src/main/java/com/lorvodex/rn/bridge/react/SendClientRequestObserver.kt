/*
 * Turns the outcome of a Retrofit call started by sendClientRequest into the promise result. A 2xx
 * response body is parsed as a JSON object and stored under "response" with result 0. Any other
 * status gives result -1 plus the HTTP status code and a toast of the status message. A stream
 * error rejects the promise instead. The writableMap passed in by the module is filled here and is
 * the value the promise resolves with.
 */
package com.lorvodex.rn.bridge.react

import android.util.Log
import app.horizon.result.NativeResult
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response
import app.bridge.util.JsonConverter
import rntrack.BridgeTracker
import rxbase.BaseObserver
import toast.ToastUtils

class SendClientRequestObserver(
    private val promise: Promise,
    private val module: XhsReactJSBridgeModule,
    private val param: ReadableMap,
    private val writableMap: WritableMap
) : BaseObserver() {

    override fun onSuccess(response: Any) {
        // The cast assumes the observable emits Retrofit Response objects; any other type throws
        // ClassCastException at this point.
        response as Response<*>
        if (response.isSuccessful) {
            writableMap.putInt("result", 0)
            // string() reads the whole body into memory, and the text must be a JSON object, not
            // an array or plain text, or the JSONObject constructor throws.
            val jsonString = (response.body() as ResponseBody).string()
            val responseMap = JSONObject(jsonString)
            val responseData: WritableMap = JsonConverter.toWritableMap(responseMap)
            writableMap.putMap("response", responseData)
        } else {
            // Non-2xx example: a 404 yields result -1 and status 404, and the promise still
            // resolves rather than rejecting, so JavaScript must check result.
            writableMap.putInt("result", -1)
            writableMap.putInt("status", response.code())
            ToastUtils.showText(response.raw().message)
        }
        promise.resolve(writableMap)
        BridgeTracker.track(
            methodName = "sendClientRequest",
            bundleType = module.getBundleType()
        )
    }

    override fun onError(e: Throwable) {
        promise.reject(e)
        BridgeTracker.track(
            methodName = "sendClientRequest",
            bundleType = module.getBundleType(),
            isSuccess = false,
            params = param.toString(),
            errorMessage = Log.getStackTraceString(e),
            errorResult = NativeResult.fromCode(-1)
        )
    }

    /**
     * Nothing happens on completion because the promise is already settled in onSuccess or
     * onError.
     */
    override fun onComplete() {

    }
}
