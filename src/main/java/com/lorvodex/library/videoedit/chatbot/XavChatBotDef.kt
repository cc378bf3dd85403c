/*
 * Collects the string keys, API names and push-event names used by the chat-bot code, plus numeric
 * error codes. Several of these keys bind response fields through @SerializedName. Their values
 * must therefore match the JSON keys exactly, including the snake_case conversation_id and
 * message_id.
 */
package com.lorvodex.library.videoedit.chatbot

object XavChatBotDef {
    /**
     * API_KEY and API_KEY_PARAM hold the same value, so either name produces the same key.
     */
    const val API_KEY = "api"
    const val API_KEY_PARAM = "api"
    const val CODE_KEY = "code"

    const val SUCCESS_KEY = "success"

    const val CONFIG_KEY = "config"

    const val TEXT_KEY = "text"
    const val SCENE_KEY = "scene"
    const val SCENES_KEY = "scenes"
    const val MSG_KEY = "msg"
    const val USER_ID_KEY = "userID"
    const val RTC_ROOM_KEY = "rtcRoom"
    const val VOICE_KEY = "voice"
    const val VOICES_KEY = "voices"
    const val INPUTS_KEY = "inputs"
    const val AUDIO_KEY = "audio"
    const val CONVERSATION_ID_KEY = "conversation_id"
    const val BOT_ID_KEY = "botId"
    const val RESP_JSON_KEY = "resp_json"
    const val DEFAULT_VOICE_KEY = "default_voice"
    const val DEFAULT_SCENE_KEY = "default_scene"
    const val VOICE_NAMES_KEY = "voice_names"
    const val MODEL_KEY = "model"
    const val BODY_PARAM="body"
    const val FILES_KEY="files"

    const val INIT_MSG_KEY = "initMsg"
    const val MESSAGE_ID_KEY = "message_id"
    const val IS_UPLOAD_SUCCESS_KEY = "isUploadSuccess"
    const val IS_INTERRUPTED_KEY = "isInterrupted"

    const val API_CREATE_BOT = "createBot"
    const val API_TTS = "tts"
    const val API_AUDIO_CHAT = "audioChat"
    const val API_INTERRUPT_BOT = "interruptBot"
    const val API_DESTROY_BOT = "destroyBot"
    const val API_CANCEL_TTS = "cancelTts"
    const val API_GET_VOICES_AND_SCENES = "getVoicesAndScenes"

    const val PUSH_EVENT_EVENT_KEY = "event"
    const val PUSH_EVENT_MESSAGE_KEY = "message"
    const val PUSH_EVENT_TTS_MESSAGE_KEY = "tts_message"
    const val PUSH_EVENT_TTS_MESSAGE_END_KEY = "tts_message_end"

    /**
     * Pairs each error with a numeric code. The codes are not contiguous: they run from 1000 to
     * 1002, then jump to 1010.
     */
    enum class ErrorCode(val code: Int) {
        MissAPIRespMissingFiled(1000),
        APIServiceFailed(1001),
        InvalidApi(1002),
        InvalidMessage(1010);

        companion object {
            /**
             * Scans values() in order and returns the first match. For example, 1001 gives
             * APIServiceFailed and 1003 gives null.
             */
            fun fromCode(code: Int): ErrorCode? {
                for (errorCode in values()) {
                    if (errorCode.code == code) {
                        return errorCode
                    }
                }
                return null
            }
        }
    }
}
