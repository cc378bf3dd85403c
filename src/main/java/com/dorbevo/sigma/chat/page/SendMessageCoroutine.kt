/*
 * Sends a chat message from ChatViewModel. It sets Waiting before anything else, then logs and
 * reports the send start. It passes the message and the caller's callback to sendThroughProvider
 * and hands the result to processSendResult.
 */
package com.dorbevo.sigma.chat.page

import com.dorbevo.sigma.chat.page.ChatViewModel.ChatState
import app.log.AppLog
import app.chart.model.ChatMessage
import app.chart.model.ReferMessage

/**
     * 发送消息：切换到等待态、上报发送开始，经 Provider 发送后处理发送结果。
     */
    suspend fun ChatViewModel.sendMessage(
        message: ChatMessage,
        refer: ReferMessage?,
        displayMessageContent: String,
        hiddenQuery: String? = null,
        callback: (Boolean) -> Unit
    ) {
        // 发送消息前，切换为 Waiting 状态
        setChatState(ChatState.Waiting)

        AppLog.logInfo("Sig-Page-ViewModel", "start sendMessage: " + message)

        eventReporter?.reportMessageSendStart(message)
        // The callback goes only to sendThroughProvider, and this function never calls it
        // directly.
        val result =
            sendThroughProvider(
                message = message,
                refer = refer,
                displayMessageContent = displayMessageContent,
                hiddenQuery = hiddenQuery,
                callback = callback
            )
        processSendResult(message, result, autoFollowBottom = true, autoRetry = false)
    }
