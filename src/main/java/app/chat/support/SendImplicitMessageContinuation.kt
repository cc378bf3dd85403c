/*
 * Builds a user message and sends it through the chat message provider without publishing status
 * updates, keeping the in-flight count and the list refresh in step. The result is then reported.
 * If the provider is not a ChatMessageProvider, nothing is sent and the callback gets false. A
 * network error toast is shown in that case and whenever the send result is null.
 */
package app.chat.support

import app.chart.model.ChatMessage
import app.chart.model.ReferMessage
import app.chart.model.RichContent
import app.chat.provider.ChatMessageProvider
import app.log.AppLog
import app.resources.LanguageManager
import com.hjq.toast.Toaster
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.page.ChatViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 发送隐式消息 */
suspend fun ChatViewModel.sendImplicitMessage(
    content: String,
    from: String,
    referMessage: ReferMessage?,
    scene: String,
    remark: String,
    extra: List<RichContent>,
    onComplete: ((Boolean) -> Unit)?
) {
    // 构造消息
    val message = ChatMessage.MessageFactory.createUserMessage(
        conversationId, content, from, referMessage, scene, remark, extra
    )

    AppLog.logInfo("Sig-Page-ViewModel", "sendImplicitMessage: messageId=${message.messageId}")

    eventReporter?.reportMessageSendStart(message)

    // 发送
    val provider = messageProvider as? ChatMessageProvider
    if (provider == null) {
        AppLog.logWarn("Sig-Page-ViewModel", "sendImplicitMessage: unsupported provider")
    }
    // The count is raised before sending and lowered in finally, where a list refresh is also
    // scheduled, so a send that throws still leaves the count balanced.
    inFlightSendCount++
    val sendResult = try {
        // onComplete is handed to the provider here; the code below calls it directly only when
        // there is no provider.
        provider?.sendMessage(message, referMessage, remark, publishStatusUpdate = false, resultCallback = onComplete)
    } finally {
        inFlightSendCount--
        scheduleChatListRefresh()
    }

    if (provider == null) {
        onComplete?.invoke(false)
    }

    // The result is reported even when it is null.
    reportSendResult(message, sendResult)

    if (sendResult == null) {
        // The toast is shown on the main dispatcher because this suspend function may be running
        // on another one.
        withContext(Dispatchers.Main) {
            Toaster.showShort(LanguageManager.getLocalizedString(R.string.aiChat_sendNetworkError))
        }
    }
}
