/*
 * Waits the retry delay, clears the refresh job, then refreshes the chat list.
 */
package com.dorbevo.sigma.chat.page

import kotlinx.coroutines.delay

/**
     * 按 RetryAfter 指定的延迟等待后，清空刷新任务引用并重新刷新对话列表
     */
    suspend fun ChatViewModel.chatListRecovery(recovery: RetryDecision) {
        // Any other RetryDecision type fails this cast.
        delay((recovery as RetryDecision.RetryAfter).delayMillis)
        chatListRefreshJob = null
        executeChatListRefresh()
    }
