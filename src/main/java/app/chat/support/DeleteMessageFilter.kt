/*
 * Removes from the view model's message list every item whose label or host message id equals
 * msgId, running as a suspend block in a coroutine scope.
 */
package app.chat.support

import app.ui.state.ListItem
import com.dorbevo.sigma.chat.page.ChatViewModel
import kotlinx.coroutines.CoroutineScope
import app.log.AppLog

private const val LOG_TAG = "Sig-Page-ViewModel"

class DeleteMessageFilter(
    val model: ChatViewModel,
    val msgId: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val currentList = model.messageState.value as List<ListItem>? ?: return
        val filtered = currentList.filter { item ->
            item.getLabel() != msgId && item.getHost().messageId != msgId
        }
        // Equal sizes mean nothing matched, so no updated list is published.
        if (filtered.size == currentList.size) {
            AppLog.logInfo(LOG_TAG, "deleteMessage: item not found in list, msgId=" + msgId)
            return
        }
        model.updateMessages(filtered)
    }
}
