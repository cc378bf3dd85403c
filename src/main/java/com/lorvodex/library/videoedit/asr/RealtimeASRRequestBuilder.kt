package com.lorvodex.library.videoedit.asr

import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Builds the JSON bodies the speech client sends over the long link: the handshake (the session's
 * config as it stands) and one audio slice.
 */
class RealtimeASRRequestBuilder {

    private val gson = Gson()

    /** The handshake body: every field of [config] under its own name, session id included. */
    fun buildHandShakeRequestBodyString(config: RealtimeASRConfig): String = gson.toJson(config)

    /**
     * One audio slice: its running id, the Base64 PCM text, whether it closes the session (1) and
     * the session it belongs to.
     */
    fun buildUploadAudioDataRequestBody(
        sliceId: Int,
        sampleData: String,
        isFinal: Int,
        sessionId: String
    ): JsonObject {
        val body = JsonObject()
        body.addProperty("session_id", sessionId)
        body.addProperty("slice_id", sliceId)
        body.addProperty("sample_data", sampleData)
        body.addProperty("is_final", isFinal)
        return body
    }
}
