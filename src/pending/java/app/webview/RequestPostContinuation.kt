package app.webview

import com.google.gson.JsonParser

/**
 * The JSON is parsed when the returned block runs. Malformed input throws there, before any
 * request is sent.
 */
internal fun WebViewRepo.requestPostContinuation(
    headers: Map<String, String>,
    url: String,
    jsonString: String
): suspend kb0.g<Any?>.() -> Unit = {
    val jsonData = JsonParser.parseString(jsonString)
    val call = webViewService.postRequest(headers, url, jsonData)
    emit(call)
}
