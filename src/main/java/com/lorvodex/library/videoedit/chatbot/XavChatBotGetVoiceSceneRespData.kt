/*
 * Holds a default voice, a default scene and lists of voice names, voices and scenes, built by
 * Gson from either a JSON string or a map. It renders them as readable multi-line text.
 */
package com.lorvodex.library.videoedit.chatbot

import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor, and Gson
 * can keep these defaults for keys missing from the JSON.
 */
data class XavChatBotGetVoiceSceneRespData(
    @SerializedName("default_voice")
    var defaultVoice: String? = null,
    @SerializedName("default_scene")
    var defaultScene: String? = null,
    @SerializedName("voice_names")
    var voiceNames: List<String> = emptyList(),
    @SerializedName("voices")
    var voices: List<String> = emptyList(),
    @SerializedName("scenes")
    var scenes: List<String> = emptyList(),
) {
    companion object {
        fun fromJsonString(jsonString: String): XavChatBotGetVoiceSceneRespData {
            return gson.fromJson(jsonString, XavChatBotGetVoiceSceneRespData::class.java)
        }

        /**
         * The map is turned back into JSON and reparsed, so its keys must be the serialized names,
         * such as default_voice, not the property names.
         */
        fun fromMap(map: Map<String, Any>): XavChatBotGetVoiceSceneRespData {
            return gson.fromJson(
                gson.toJson(map),
                XavChatBotGetVoiceSceneRespData::class.java
            )
        }
    }

    override fun toString(): String {
        val stringBuilder = StringBuilder()

        // A null value prints as unknown, and an empty list below prints only its heading.
        stringBuilder.append("defaultVoice: ").append(defaultVoice ?: "unknown").append('\n')
        stringBuilder.append("defaultScene: ").append(defaultScene ?: "unknown").append('\n')

        stringBuilder.append("\n声音名称列表:\n")
        voiceNames.forEach {
            stringBuilder.append("- $it\n")
        }

        stringBuilder.append("\nvoices:\n")
        voices.forEach {
            stringBuilder.append("- $it\n")
        }

        stringBuilder.append("\nsences:\n")
        scenes.forEach {
            stringBuilder.append("- $it\n")
        }

        return stringBuilder.toString()
    }
}
