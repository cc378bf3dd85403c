/*
 * Receives chat-bot outcomes as typed payloads, and failures as a Throwable. Implementers must
 * supply onBotCreated, onBotInterrupted, onVoicesAndScenesUpdate, onBotDestroyed and onError. The
 * five other callbacks have an empty default body, so implementers can leave them out.
 */
package com.lorvodex.library.videoedit.callback

import com.lorvodex.library.videoedit.chatbot.XavChatBotCommonRespData
import com.lorvodex.library.videoedit.chatbot.XavChatBotCreateBotRespData
import com.lorvodex.library.videoedit.chatbot.XavChatBotDestroyBotRespData
import com.lorvodex.library.videoedit.chatbot.XavChatBotGetVoiceSceneRespData
import com.lorvodex.library.videoedit.chatbot.XavChatBotPushEventTTSMessageData
import com.lorvodex.library.videoedit.chatbot.XavChatBotPushEventTxtMessageData

interface IXavChatBotListener {
    fun onBotCreated(data: XavChatBotCreateBotRespData)
    fun onTxtMessage(data: XavChatBotPushEventTxtMessageData) = Unit
    fun onTTSMessage(data: XavChatBotPushEventTTSMessageData) = Unit
    fun onTTSResponseReceived(data: XavChatBotCommonRespData) = Unit
    fun onAudioChatResponseReceived(data: XavChatBotCommonRespData) = Unit
    fun onCancelTTSResponseReceived(data: XavChatBotCommonRespData) = Unit
    fun onBotInterrupted(data: XavChatBotCommonRespData)
    fun onVoicesAndScenesUpdate(data: XavChatBotGetVoiceSceneRespData)
    fun onBotDestroyed(data: XavChatBotDestroyBotRespData)
    /**
     * Failures arrive as a bare Throwable rather than a payload, so this callback carries no bot
     * or conversation id.
     */
    fun onError(error: Throwable)
}
