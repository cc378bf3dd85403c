/*
 * Carries a pushed text-to-speech event name and its audio URL.
 */
package com.lorvodex.library.videoedit.chatbot

data class XavChatBotPushEventTTSMessageData(
    val audioURL: String,
    val event: String,
)
