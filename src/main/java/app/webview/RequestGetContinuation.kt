/*
 * Returns a flow body that issues a GET through webViewService and emits the returned call once.
 */
package app.webview

import kotlinx.coroutines.flow.FlowCollector

internal fun WebViewServiceHolder.requestGetContinuation(
    headers: Map<String, String>,
    url: String
): suspend FlowCollector<Any?>.() -> Unit = {
    val call = webViewService.getRequest(headers, url)
    emit(call)
}
