/*
 * Collects message ids from the view model's send flow and redraws only the matching adapter item.
 */
package app.chat.support

import com.dorbevo.sigma.chat.page.ChatFragment

internal suspend fun initObserveFlowCoroutine(fragment: ChatFragment) {
    fragment.viewModel.sendFlow.collect { messageId ->
        // 接收事件对条目进行局部局刷
        val adapter = fragment.messageAdapter
        // Tracked ids are held as map values; an untracked id skips just this emission and
        // collection goes on.
        if (!adapter.trackedMessageIds.containsValue(messageId)) return@collect
        val item = adapter.currentList.find { it.getHost().messageId == messageId } ?: return@collect
        adapter.refreshItem(item)
    }
}
