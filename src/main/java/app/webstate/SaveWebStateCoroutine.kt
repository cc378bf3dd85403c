/*
 * Sends one web-state report as a flow: the holder's continuation result is collected by the
 * collector, and upstream errors go to a handler that swallows them. The catch step covers only
 * upstream errors, not ones thrown in the collector.
 */
package app.webstate

import app.webview.reportWebStateContinuation
import com.sellafen.slytherin.biz_common.bean.WebStateRequest
import com.sellafen.slytherin.biz_common.global.GlobalViewModel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

class SaveWebStateCoroutine(
    private val viewModel: GlobalViewModel,
    private val request: WebStateRequest,
) {
    suspend fun run() {
        flow(viewModel.webViewHolder.reportWebStateContinuation(request))
            .catch(SaveWebStateErrorHandler())
            .collect(WebStateCollector)
    }
}
