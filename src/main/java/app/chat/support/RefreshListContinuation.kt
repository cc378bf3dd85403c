/*
 * Bumps pendingCount to tag a request, then fetches messages and passes the result to a
 * MultiStateLambda holding that id.
 */
package app.chat.support

import com.dorbevo.sigma.chat.page.ChatViewModel
import app.lambdas.MultiStateLambda

/**
 * 刷新消息列表状态：递增请求序号后拉取消息。
 */

suspend fun ChatViewModel.refreshChatMessageListState() {
    val requestId = ++this.pendingCount
    val onLoaded = MultiStateLambda(requestId, this, 2)
    messageProvider.fetchMessages { onLoaded(it) }
}
