/*
 * Holds streamed messages in the view model's pendingInvisible map keyed by message id, and
 * flushes them with the push time once the chat list has loaded.
 */
package com.dorbevo.sigma.chat.page

import app.chart.model.ChatMessage
import app.log.AppLog

internal class StreamMessageCacheJob(
    private val message: ChatMessage,
    private val viewModel: ChatViewModel,
    private val pushTime: Long,
) {
    suspend operator fun invoke() {
        // A message older than the cached one with the same id is dropped, so a late push cannot
        // overwrite a newer version.
        if (message.isOlderVersionOf(viewModel.pendingInvisible[message.messageId])) return
        viewModel.pendingInvisible[message.messageId] = message
        val isResume = viewModel.chatListLoaded
        val id = message.messageId
        val priority = message.candidatePriority
        val cacheSize = viewModel.pendingInvisible.size
        AppLog.logInfo(
            "Sig-Page-ViewModel",
            "stream push invisible cached: msgId=$id priority=$priority isResume=$isResume cacheSize=$cacheSize"
        )
        // Before the chat list has loaded, messages only accumulate and wait for a later flush.
        if (isResume) viewModel.flushPendingInvisible(pushTime)
    }
}
