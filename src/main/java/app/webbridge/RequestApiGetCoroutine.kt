/*
 * Performs a GET request for page JavaScript and reports the outcome by invoking a named
 * JavaScript callback in the activity's WebView, following the same steps as RequestApiExCoroutine
 * but without a method argument. The repository block becomes a cold flow that starts the request
 * only when GetResultCollector collects it after loading. Each result is serialized with the
 * shared type-token classes and wrapped as a string body with a JSON content-type header. It is
 * then posted to the UI thread for evaluation.
 */
package app.webbridge

import app.threads.GsonProvider
import app.log.AppLog
import app.response.BaseResponse
import app.network6.loading
import app.webview.requestGetContinuation
import app.webview2.WebViewGetFlow
import kotlinx.coroutines.flow.flow
import com.sellafen.slytherin.biz_common.bean.CallBackHttpParameter
import com.sellafen.slytherin.biz_common.bean.CallBackHttpValue
import com.sellafen.slytherin.biz_common.bean.CallBackHttpValueValue
import com.sellafen.slytherin.biz_common.webivew.WebViewActivity
import com.sellafen.slytherin.biz_common.webivew.viewmodel.WebViewModel
import kotlinx.coroutines.flow.FlowCollector
import webview.data.WebViewVo

class RequestApiGetCoroutine(
    private val activity: WebViewActivity,
    private val headers: Map<String, String>,
    private val path: String,
    private val callbackName: String,
) {
    /**
     * Each call builds a new flow and so issues a new request. It returns once collection ends.
     */
    suspend fun run() {
        val viewModel = activity.webViewModel
        WebViewGetFlow(flow(viewModel.repository.requestGetContinuation(headers, path)))
            .loading(null)
            .collect(GetResultCollector<Any>(activity, callbackName))
    }

    class GetResultCollector<T>(
        private val activity: WebViewActivity,
        private val callbackName: String,
    ) :
        FlowCollector<WebViewVo<BaseResponse<Any?>?>> {
        /**
         * A missing data field yields the string null as the body rather than skipping the
         * callback.
         */
        override suspend fun emit(value: WebViewVo<BaseResponse<Any?>?>) {
            value.let {
                AppLog.logDebug(
                    "jsMethod",
                    "http get it.data.toString()=" + (it.data?.let { data ->
                        GsonProvider.plainGson.toJson(data, ApiResultTypeToken().type)
                    } ?: "null")
                )
                val header = HashMap<String, String>()
                header["Content-Type"] = "application/json"
                // The response is serialized here to a string and then again inside the parameter,
                // so the page receives it as an escaped JSON string to parse.
                val resultData = CallBackHttpValueValue(
                    body = it.data?.let { data ->
                        GsonProvider.plainGson.toJson(data, ApiResultTypeTokenAlt().type)
                    } ?: "null",
                    headers = header
                )
                val httpValue = CallBackHttpValue(value = resultData)

                val parameter = CallBackHttpParameter(value = httpValue)
                // With callbackName cb the script becomes cb({...}), with one argument holding the
                // serialized parameter.
                val callbackJson =
                    callbackName + "(" + GsonProvider.plainGson.toJson(parameter, CallbackParameterTypeToken().type) + ")"
                AppLog.logDebug(
                    "jsMethod",
                    "http get callbackJson=$callbackJson"
                )

                // Queued on the UI thread because evaluateJavascript requires it. No result
                // callback is passed, so the page's return value is ignored.
                activity.binding.webView.post {
                    activity.binding.webView.evaluateJavascript(callbackJson, null)
                }

            }
        }
    }

}
