/*
 * Carries a pushed chat text message with its role and content.
 */
package com.lorvodex.library.videoedit.chatbot

data class XavChatBotPushEventTxtMessageData(
    val role: String,
    val content: String,
)
