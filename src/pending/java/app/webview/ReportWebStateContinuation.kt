package app.webview

import com.sellafen.slytherin.biz_common.bean.WebStateRequest

/**
 * The service call happens each time the returned block runs, not when this function is called.
 */
internal fun WebViewRepo.reportWebStateContinuation(
    request: WebStateRequest
): suspend kb0.g<Any?>.() -> Unit = {
    val webStateRequest = webViewService.reportWebState(request)
    emit(webStateRequest)
}
