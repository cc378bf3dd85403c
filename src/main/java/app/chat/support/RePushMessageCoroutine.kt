/*
 * Retries a failed assistant reply. It finds the state message the reply answered and clears the
 * view model's pending reply, queue, stream cache and controller for the failed id. It then swaps
 * the failed item for a loading placeholder before asking the view model to resend.
 */
package app.chat.support

import app.chart.model.ChatMessage
import app.ui.state.ListItem
import chat.ChatMessageItem
import chat.StateMessageItem
import com.dorbevo.sigma.chat.page.ChatViewModel

internal suspend fun rePushMessageCoroutine(viewModel: ChatViewModel, message: ChatMessageItem) {
    val messages = viewModel.messageState.value ?: return


    // 0. 找到最近的 system 消息
    val system = messages.asReversed().firstNotNullOfOrNull { item ->
        if (item is StateMessageItem) {
            val replyId = message.message.replyMessageId ?: ""
            if (item.getLabel() == replyId || item.message.messageId == replyId) {
                item
            } else null
        } else null
    }

    // Without a matching state message the call changes nothing, not even needRetry.
    if (system == null) return

    message.needRetry = false
    viewModel.discardedIds.remove(message.message.messageId)

    viewModel.activeReplyId = null
    viewModel.waitingQueue.clear()
    viewModel.streamCache.clear()

    // Any controller still registered under the failed message id is removed and stopped.
    viewModel.conversationRegistry.controllers.remove(message.message.messageId)?.stop()

    viewModel.recentMessageIds.remove(message.message.messageId)

    val assistantStub = ChatMessage.MessageFactory.createAssistantPlaceholder(
        conversationId = viewModel.conversationId,
        replyToMessageId = system.message.messageId,
        isLocalOnly = false
    )

    val tempItem = ChatMessageItem(assistantStub, false).apply {
        state = ListItem.LoadState.Loading
    }
    // 3. 更新列表 (替换原 item)
    val newList = messages.map { item ->
        if (item === message) tempItem else item
    }
    viewModel.updateMessages(newList)

    // 4. 触发后台重发逻辑
    viewModel.resendMessage(system, false, true)
}
