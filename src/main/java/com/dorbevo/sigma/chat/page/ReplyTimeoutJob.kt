/*
 * Coroutine body started with a reply id and a generation number. After the timeout it logs both
 * and fetches messages, handing each result to a ChatRecoveryCallback built from the generation,
 * the view model, 0 and the reply id.
 */
package com.dorbevo.sigma.chat.page

import app.chat.support.ChatRecoveryCallback
import kotlin.time.toDuration
import app.log.AppLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlin.time.Duration
import kotlin.time.DurationUnit

// Waits for the reply timeout, then requests the message list again
class ReplyTimeoutJob(
    private val viewModel: ChatViewModel,
    private val replyId: String,
    private val generation: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The timeout is read once when the job starts; cancelling the coroutine during the delay
        // skips the fetch entirely.
        val delay: Duration = viewModel.timeoutMillis.toDuration(DurationUnit.MILLISECONDS)
        delay(delay)
        val logMsg = "list_request_start replyId=$replyId generation=$generation"
        AppLog.logInfo("Sig-Page-ViewModel", logMsg)
        val recovery = ChatRecoveryCallback(generation, viewModel, 0, replyId)
        viewModel.messageProvider.fetchMessages { recovery(it) }
    }
}
