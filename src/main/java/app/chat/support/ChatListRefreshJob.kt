/*
 * Restarts the chat list refresh. It cancels and clears any running refresh job, resets the retry
 * count to 0, marks the refresh revision pending and logs the conversation id before running
 * executeChatListRefresh.
 */
package app.chat.support

import app.log.AppLog

import com.dorbevo.sigma.chat.page.ChatViewModel

suspend fun runChatListRefresh(viewModel: ChatViewModel) {
    viewModel.chatListRefreshJob?.cancel(null)
    viewModel.chatListRefreshJob = null
    viewModel.retryBudget.count = 0
    viewModel.refreshRevision.pending = true
    AppLog.logInfo("Sig-Page-ViewModel", "chat_list_refresh pending: convId=" + viewModel.conversationId)
    viewModel.executeChatListRefresh()
}
