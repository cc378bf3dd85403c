package app.chat.support

import androidx.camera.core.u_2
import com.dorbevo.sigma.chat.page.ChatViewModel

suspend fun runChatListRefresh(viewModel: ChatViewModel) {
    // The previous refresh job is cancelled and the retry count reset before a refresh is marked
    // pending.
    viewModel.chatListRefreshJob?.cancel(null)
    viewModel.chatListRefreshJob = null
    viewModel.retryBudget.count = 0
    viewModel.refreshRevision.pending = true
    u_2.c("chat_list_refresh pending: convId=", viewModel.conversationId, "Sig-Page-ViewModel")
    viewModel.executeChatListRefresh()
}
