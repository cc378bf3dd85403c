/*
 * Holds the ids and flags that chat-bot responses share. It is built from a map or a JSON string
 * through gson, and its keys come from XavChatBotDef.
 */
package com.lorvodex.library.videoedit.chatbot

import com.google.gson.annotations.SerializedName

data class XavChatBotCommonRespData(
    @SerializedName(XavChatBotDef.BOT_ID_KEY) var botId: String = "",
    @SerializedName(XavChatBotDef.CONVERSATION_ID_KEY) var conversationId: String = "",
    @SerializedName(XavChatBotDef.MESSAGE_ID_KEY) var messageId: String = "",
    @SerializedName(XavChatBotDef.IS_UPLOAD_SUCCESS_KEY) var isUploadSuccess: Boolean = false,
    @SerializedName(XavChatBotDef.IS_INTERRUPTED_KEY) var isInterrupted: Boolean = false,
) {
    companion object {
        fun fromMap(map: Map<String, Any?>): XavChatBotCommonRespData {
            val base = gson.toJson(map) // 将 Map 转换为 JSON 字符串
            return gson.fromJson(base, XavChatBotCommonRespData::class.java)
        }

        fun fromJsonString(jsonString: String): XavChatBotCommonRespData {
            return gson.fromJson(jsonString, XavChatBotCommonRespData::class.java)
        }
    }
}
