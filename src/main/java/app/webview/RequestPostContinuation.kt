/*
 * Returns a flow body that parses jsonString into a JSON tree, posts it through webViewService and
 * emits the call; malformed JSON throws before any request.
 */
package app.webview

import kotlinx.coroutines.flow.FlowCollector
import com.google.gson.JsonParser

internal fun WebViewServiceHolder.requestPostContinuation(
    headers: Map<String, String>,
    url: String,
    jsonString: String
): suspend FlowCollector<Any?>.() -> Unit = {
    val jsonData = JsonParser.parseString(jsonString)
    val call = webViewService.postRequest(headers, url, jsonData)
    emit(call)
}
