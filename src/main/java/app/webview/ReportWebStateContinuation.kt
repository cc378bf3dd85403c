/*
 * Returns a flow body that sends the request through webViewService.reportWebState and emits the
 * result as one value.
 */
package app.webview

import kotlinx.coroutines.flow.FlowCollector
import com.sellafen.slytherin.biz_common.bean.WebStateRequest

internal fun WebViewServiceHolder.reportWebStateContinuation(
    request: WebStateRequest
): suspend FlowCollector<Any?>.() -> Unit = {
    val webStateRequest = webViewService.reportWebState(request)
    emit(webStateRequest)
}
