/*
 * Holds one transcript entry with role and text, parsed by the shared gson from JSON text or a
 * map.
 */
package com.lorvodex.library.videoedit.chatbot

import com.google.gson.annotations.SerializedName

data class XavChatBotTranscript(
    @SerializedName("role") var role: String = "",
    @SerializedName("text") var text: String = ""
) {
    companion object {
        fun fromJsonString(jsonString: String) =
            gson.fromJson(jsonString, XavChatBotTranscript::class.java)

        /**
         * Converts the map to JSON and back to fill the typed fields.
         */
        fun fromMap(map: Map<String, Any>) =
            gson.fromJson(gson.toJson(map), XavChatBotTranscript::class.java)
    }
}
