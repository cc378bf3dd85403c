package app.webview

/**
 * Nothing is requested until the returned block runs. Each run emits one result.
 */
internal fun WebViewRepo.requestGetContinuation(
    headers: Map<String, String>,
    url: String
): suspend kb0.g<Any?>.() -> Unit = {
    val call = webViewService.getRequest(headers, url)
    emit(call)
}
