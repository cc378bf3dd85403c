/*
 * Builds request parameter maps for chat bot operations such as creating, destroying and
 * interrupting a bot, text-to-speech and audio chat. Each public builder puts its fields in a map
 * and turns that map into JSON text with toJsonString. It then wraps the text with an operation
 * name through buildChatBotPostParams, so every result has just the keys api and body.
 */
package com.lorvodex.library.videoedit.chatbot

object XavChatBotRequestBuilder {
    private val Def = XavChatBotDef
    fun buildCreateBotParams(userId: String, voice: String, scene: String) =
        buildChatBotPostParams(
            "createBot",
            mapOf<String, String>(
                "userID" to userId,
                "voice" to voice,
                "scene" to scene,
            ).toJsonString(),
        )

    /**
     * Same body as buildCreateBotParams plus rtcRoom; both send the createBot operation.
     */
    fun buildCreateBotParamsWithRtcRoom(
        userId: String,
        voice: String,
        scene: String,
        rtcRoom: String,
    ): Map<String, Any> =
        buildChatBotPostParams(
            "createBot",
            mapOf<String, String>(
                "userID" to userId,
                "voice" to voice,
                "scene" to scene,
                "rtcRoom" to rtcRoom,
            ).toJsonString(),
        )

    /**
     * Key spellings mix styles (userID, botId, conversation_id) and go into the JSON exactly as
     * written.
     */
    fun buildDestroyBotParams(userId: String, botId: String, conversationId: String) =
        buildChatBotPostParams(
            "destroyBot",
            mapOf<String, String>(
                "userID" to userId,
                "botId" to botId,
                "conversation_id" to conversationId,
            ).toJsonString(),
        )

    fun buildGetVoicesAndScenesParams() =
        buildChatBotPostParams("getVoicesAndScenes", "")

    fun buildInterruptBotParams(userId: String, botId: String, conversationId: String) =
        buildChatBotPostParams(
            "interruptBot",
            mapOf<String, String>(
                "userID" to userId,
                "botId" to botId,
                "conversation_id" to conversationId,
            ).toJsonString(),
        )

    /**
     * Nests text under inputs, and model and voice under config; e.g. ("u1", "hi", "m", "v") gives
     * the body {"userID":"u1","inputs":{"text":"hi"},"config":{"model":"m","voice":"v"}}.
     */
    fun buildTTSParams(userId: String, text: String, model: String, voice: String) =
        buildChatBotPostParams(
            "tts",
            mapOf<String, Any>(
                "userID" to userId,
                "inputs" to mapOf("text" to text),
                "config" to mapOf(
                    "model" to model,
                    "voice" to voice,
                ),
            ).toJsonString(),
        )

    fun buildCancelTTSParams(userId: String, botId: String, messageId: String): Map<String, Any> =
        buildChatBotPostParams(
            "cancelTts",
            mapOf<String, String>(
                "userID" to userId,
                "botId" to botId,
                "message_id" to messageId,
            ).toJsonString(),
        )

    fun buildAudioChatParams(
        userId: String,
        botId: String,
        conversationId: String,
        voice: String,
        audioUrl: String? = null,
        text: String? = null,
    ): Map<String, Any> {
        // Only non-null values are added, so with neither text nor audioUrl the body carries
        // inputs as an empty object.
        val inputs = mutableMapOf<String, Any>()
        text?.let { inputs["text"] = it }
        audioUrl?.let { inputs["audio"] = it }
        return buildChatBotPostParams(
            "audioChat",
            mapOf<String, Any>(
                "userID" to userId,
                "botId" to botId,
                "conversation_id" to conversationId,
                "inputs" to inputs,
                "config" to mapOf("voice" to voice),
            ).toJsonString(),
        )
    }

    /**
     * The body stays a string, so the JSON is embedded as text rather than as a nested map.
     */
    fun buildChatBotPostParams(api: String, body: String): Map<String, Any> =
        mapOf("api" to api, "body" to body)
}
