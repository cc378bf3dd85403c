/*
 * Records an activated chat message locally, then reports the activation to the server. Every
 * failure is logged rather than thrown.
 */
package app.chat.support

import app.chart.model.ChatMessage
import app.chat.ActivateMessageRequest
import app.chat.ChatApiHolder
import app.log.AppLog
import com.dorbevo.sigma.chat.page.ChatViewModel
import kotlinx.coroutines.flow.catch

suspend fun ChatViewModel.reportActivate(message: ChatMessage) {
    // The local update has its own try block, so a storage failure is logged and the server report
    // still goes out.
    try {
        messageProvider.onMessageReceived(message)
    } catch (e: Exception) {
        AppLog.logInfo(
            "Sig-Page-ViewModel",
            "activateMessage db update exception: msgId=${message.messageId} err=${e.message}"
        )
    }
    try {
        // The flow's catch only handles errors raised upstream by the request. The outer try also
        // covers exceptions from getting the API and from inside the collect block.
        ChatApiHolder.chatApi().activateMessage(ActivateMessageRequest(message.messageId))
            .catch { error ->
                AppLog.logInfo(
                    "Sig-Page-ViewModel",
                    "activateMessage error: msgId=${message.messageId} err=${error.message}"
                )
            }
            .collect { response ->
                AppLog.logInfo(
                    "Sig-Page-ViewModel",
                    "activateMessage resp: msgId=${message.messageId} success=${response.success} code=${response.code} msg=${response.msg}"
                )
            }
    } catch (e: Exception) {
        AppLog.logInfo(
            "Sig-Page-ViewModel",
            "activateMessage exception: msgId=${message.messageId} err=${e.message}"
        )
    }
}
