/*
 * Runs an HTTP request for page JavaScript and answers by calling a named JavaScript function in
 * the activity's WebView. run turns the repository's request block into a cold flow, wraps it,
 * passes it through loading and collects it with PostResultCollector. Each emitted result is
 * serialized to JSON and nested as a string body in a CallBackHttpParameter with a fixed JSON
 * content-type header. That parameter becomes the callback's single argument, and the script is
 * posted so it runs on the UI thread.
 */
package app.webbridge

import app.threads.GsonProvider
import app.log.AppLog
import app.response.BaseResponse
import app.network6.loading
import app.webview.requestPostContinuation
import app.webview2.WebViewPostFlow
import kotlinx.coroutines.flow.flow
import com.sellafen.slytherin.biz_common.bean.CallBackHttpParameter
import com.sellafen.slytherin.biz_common.bean.CallBackHttpValue
import com.sellafen.slytherin.biz_common.bean.CallBackHttpValueValue
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.sellafen.slytherin.biz_common.webivew.viewmodel.WebViewModel
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.FlowCollector
import webview.data.WebViewVo

/**
 * Holds one request's inputs, and run may be called more than once. Each call collects a fresh
 * flow.
 */
class RequestApiExCoroutine(
    private val activity: WebViewActivity,
    private val headers: Map<String, String>,
    private val path: String,
    private val method: String,
    private val callbackName: String,
) {
    /**
     * Suspends until collection of the flow finishes.
     */
    suspend fun run() {
        val viewModel = activity.webViewModel
        // flow() runs the repository block only when collected, so the request starts at the
        // collect below, not here.
        WebViewPostFlow(flow(viewModel.repository.requestPostContinuation(headers, path, method)))
            .loading(null)
            .collect(PostResultCollector<Any>(activity, callbackName))
    }

    class PostResultCollector<T>(
        private val activity: WebViewActivity,
        private val callbackName: String,
    ) : FlowCollector<WebViewVo<BaseResponse<Any?>?>> {
        /**
         * Called once per emitted result. A null data field still produces a callback, with the
         * body set to the string null.
         */
        override suspend fun emit(value: WebViewVo<BaseResponse<Any?>?>) {
            value.let { it ->
                AppLog.logDebug(
                    "jsMethod",
                    "http post it.data.toString()=" + (it.data?.let { data ->
                        GsonProvider.plainGson.toJson(data, object : TypeToken<BaseResponse<Any>>() {}.type)
                    } ?: "null")
                )
                val header = HashMap<String, String>()
                header["Content-Type"] = "application/json"
                // The response is turned into a string first, so in the final parameter JSON it
                // appears as an escaped string rather than a nested object, and the page must
                // parse it again.
                var resultData = CallBackHttpValueValue(
                    body = it.data?.let { data ->
                        GsonProvider.plainGson.toJson(data, object : TypeToken<BaseResponse<Any>>() {}.type)
                    } ?: "null",
                    headers = header
                )
                val httpValue = CallBackHttpValue(value = resultData)

                val parameter = CallBackHttpParameter(value = httpValue)
                // For callbackName onDone the script reads onDone({...}). callbackName is inserted
                // as is, so it must be a valid JavaScript function expression.
                val callbackJson =
                    callbackName + "(" + GsonProvider.plainGson.toJson(parameter, object :
                        TypeToken<CallBackHttpParameter>() {}.type) + ")"
                AppLog.logDebug(
                    "jsMethod",
                    "http post callbackJson=$callbackJson"
                )

                // evaluateJavascript must run on the WebView's UI thread, and post queues it there
                // whatever dispatcher emit runs on. No result callback is passed.
                activity.binding.webView.post {
                    activity.binding.webView.evaluateJavascript(callbackJson, null)
                }
            }
        }
    }

}
