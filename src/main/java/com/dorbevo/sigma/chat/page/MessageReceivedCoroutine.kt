/*
 * Coroutine body that passes one received chat message and its timestamp to the view model's
 * renderStreamMessage when launched.
 */
package com.dorbevo.sigma.chat.page

import kotlinx.coroutines.CoroutineScope
import app.chart.model.ChatMessage

class MessageReceivedCoroutine(
    private val timestamp: Long,
    private val message: ChatMessage,
    private val viewModel: ChatViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.renderStreamMessage(message, timestamp)
    }
}
