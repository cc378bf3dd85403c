package com.lorvodex.library.videoedit.asr

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException

/**
 * Reads the server's long-link messages for a speech session: recognition results and the
 * handshake answer.
 */
class RealtimeASRResponseParser {

    private val gson = Gson()

    /**
     * A message carrying a transcript as a recognition result. Any other message (the handshake
     * answer has none) throws JsonSyntaxException, which the client takes as a handshake.
     */
    fun parseRecognizeResultResponse(message: String): RecognizeResult {
        val json = JsonParser.parseString(message)
        if (!json.isJsonObject || !json.asJsonObject.has("transcript")) {
            throw JsonSyntaxException("not a recognize result: no transcript")
        }
        return gson.fromJson(json, RecognizeResult::class.java)
    }

    fun parseHandShakeResponse(message: String): HandShakeResult =
        gson.fromJson(message, HandShakeResult::class.java)
}
