/*
 * Asks the chat API to delete one message and only logs the outcome. Responses are logged on
 * collect, errors emitted by the flow are logged by catch, and exceptions thrown outside the flow
 * are logged by the try/catch. Nothing is returned or rethrown.
 */
package app.chat.support

import app.chat.ChatApiHolder
import app.chat.DeleteMessageRequest
import kotlinx.coroutines.flow.catch
import app.log.AppLog

suspend fun runDeleteMessage(conversationId: String, messageId: String) {
    try {
        ChatApiHolder.chatApi().deleteMessage(DeleteMessageRequest(conversationId, messageId))
            .catch {
                AppLog.logInfo(
                    "Sig-Page-ViewModel",
                    "deleteMessage api error: msgId=$messageId err=${it.message}"
                )
            }
            .collect {
                AppLog.logInfo(
                    "Sig-Page-ViewModel",
                    "deleteMessage api resp: msgId=$messageId success=${it?.success} code=${it?.code} msg=${it?.msg} data=${it?.data}"
                )
            }
    } catch (e: Exception) {
        AppLog.logInfo("Sig-Page-ViewModel", "deleteMessage api exception: msgId=$messageId err=${e.message}")
    }
}
