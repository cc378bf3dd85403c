/*
 * Holds the close flag and the transcript list that onBotDestroyed receives. It is parsed through
 * gson from a map or a JSON string, and toString prints it as readable text.
 */
package com.lorvodex.library.videoedit.chatbot

import com.google.gson.annotations.SerializedName

data class XavChatBotDestroyBotRespData(
    @SerializedName("isClose") var isClose: Boolean = false,
    @SerializedName("transcripts") var transcripts: List<XavChatBotTranscript> = emptyList(),
) {
    override fun toString(): String {
        // Take isClose true and one transcript with role user and text hi. The output is IsClose:
        // YES, then Transcripts:, then indented Role: user and Text: hi, then a blank line. An
        // empty list stops after the Transcripts header.
        val sb = StringBuilder()
        sb.append("IsClose: ${if (isClose) "YES" else "NO"}\n")
        sb.append("Transcripts:\n")
        for (transcript in transcripts) {
            sb.append("  Role: ${transcript.role}\n")
            sb.append("  Text: ${transcript.text}\n\n")
        }
        return sb.toString()
    }

    companion object {
        fun fromMap(map: Map<String, Any?>): XavChatBotDestroyBotRespData {
            return gson.fromJson(gson.toJson(map), XavChatBotDestroyBotRespData::class.java)
        }

        fun fromJsonString(jsonString: String): XavChatBotDestroyBotRespData {
            return gson.fromJson(jsonString, XavChatBotDestroyBotRespData::class.java)
        }
    }
}
