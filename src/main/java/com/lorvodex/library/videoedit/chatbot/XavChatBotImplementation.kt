/*
 * Sends chatbot requests over HTTP and reports every result through one listener. Each request
 * method builds form-encoded parameters, posts them to config.url and routes the reply through
 * handlePostRespData. That method checks the reply envelope and passes resp_json to handleAPIData,
 * which dispatches on the api name. A createBot reply sets botId and conversationId, which later
 * chat, interrupt and destroy calls send, so createBot must succeed before those calls. Room entry
 * goes through the optional RTC client, and msgHandler handles pushed messages until release is
 * called.
 */
package com.lorvodex.library.videoedit.chatbot

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.lorvodex.library.videoedit.callback.IXavChatBotListener

internal class XavChatBotImplementation(
    private val config: XavChatBotConfig,
    private val httpClient: IXavHTTPClient,
    private val rtcClient: IXavRTCClient?,
    private val listener: IXavChatBotListener,
    private val pushEventMessageManager: XavPushEventMessageManager
) : IXavChatBotClient, IXavRTCChatBotClient {
    /**
     * Created with this instance, so it registers for push messages at construction and stays
     * registered until release is called.
     */
    val msgHandler = XavChatBotPushEventMessageDefaultHandler(pushEventMessageManager, listener)

    /**
     * Empty until enterRoom succeeds or setRoomName is called; getRoomName returns it unchanged.
     */
    private var roomName: String = ""
    /**
     * botId and conversationId stay empty until a createBot reply arrives, so requests sent before
     * that carry empty values.
     */
    var botId: String = ""
    var conversationId: String = ""
    /**
     * Set by tts and sent by cancelTTS, so cancelTTS targets the message of the most recent tts
     * call.
     */
    var messageId: String = ""

    override fun cancelTTS() {
        val params = XavChatBotRequestBuilder.buildCancelTTSParams(config.userId, botId, messageId)
        httpClient.post(config.url, params, BodyEncoding.FORM_URL_ENCODED, null) {data, error ->
            handlePostRespData(data, error)
        }
    }

    override fun chatWithAudio(audioData: String) {
        val params = XavChatBotRequestBuilder.buildAudioChatParams(config.userId, botId, conversationId, config.voice, audioData)
        httpClient.post(config.url, params, BodyEncoding.FORM_URL_ENCODED, null) {data, error ->
            handlePostRespData(data, error)
        }
    }

    override fun chatWithText(msg: String) {
        // Text chat reuses the audio-chat parameter builder. It passes null in the audio slot and
        // the text after it.
        val params = XavChatBotRequestBuilder.buildAudioChatParams(config.userId, botId, conversationId, config.voice, null, msg)
        httpClient.post(config.url, params, BodyEncoding.FORM_URL_ENCODED, null) {data, error ->
            handlePostRespData(data, error)
        }
    }

    /**
     * Takes voice and scene from config; the next overload takes them per call.
     */
    override fun createBot(roomId: String) {
        val params = XavChatBotRequestBuilder.buildCreateBotParamsWithRtcRoom(config.userId, config.voice, config.scene, roomId)
        httpClient.post(config.url, params, BodyEncoding.FORM_URL_ENCODED, null) {data, error ->
            handlePostRespData(data, error)
        }
    }

    override fun createBot(voice: String, scene: String, roomId: String) {
        val params = XavChatBotRequestBuilder.buildCreateBotParamsWithRtcRoom(config.userId, voice, scene, roomId)
        httpClient.post(config.url, params, BodyEncoding.FORM_URL_ENCODED, null) {data, error ->
            handlePostRespData(data, error)
        }
    }

    /**
     * Builds parameters from a welcome text and voice, with no RTC room.
     */
    override fun createBot(welcomeText: String, voice: String) {
        val params = XavChatBotRequestBuilder.buildCreateBotParams(config.userId, welcomeText, voice)
        httpClient.post(config.url, params, BodyEncoding.FORM_URL_ENCODED, null) {data, error ->
            handlePostRespData(data, error)
        }
    }

    override fun destroyBot() {
        val params = XavChatBotRequestBuilder.buildDestroyBotParams(config.userId, botId, conversationId)
        httpClient.post(config.url, params, BodyEncoding.FORM_URL_ENCODED, null) {data, error ->
            handlePostRespData(data, error)
        }
    }

    override fun enterRoom(rtcConfig: Map<String, Any>): Int {
        val currentTimestampInSeconds = System.currentTimeMillis() / 1000
        // The room name joins aibot, the user id and the time in whole seconds. For user id u1 at
        // 5,999 ms since the epoch, the name is aibot-u1-5.
        val room = "aibot" + "-" + config.userId + "-" + "$currentTimestampInSeconds"
        // Without an RTC client, no room is entered and -1 is returned. Only code 0 records the
        // room name.
        val code = rtcClient?.enterRoom(room, rtcConfig) ?: -1
        if (code == 0) {
            setRoomName(room)
        }
        return code
    }

    override fun getRoomName(): String {
        return roomName
    }

    override fun interruptBot() {
        val params = XavChatBotRequestBuilder.buildInterruptBotParams(config.userId, botId, conversationId)
        httpClient.post(config.url, params, BodyEncoding.FORM_URL_ENCODED, null) {data, error ->
            handlePostRespData(data, error)
        }
    }

    override fun leaveRoom() {
        rtcClient?.leaveRoom()
    }

    override fun muteMicrophone(mute: Boolean): Int {
        return 0
    }

    override fun queryVoicesAndScenes() {
        val params = XavChatBotRequestBuilder.buildGetVoicesAndScenesParams()
        httpClient.post(config.url, params, BodyEncoding.FORM_URL_ENCODED, null) {data, error ->
            handlePostRespData(data, error)
        }
    }

    override fun release() {
        msgHandler.release()
    }

    override fun tts(text: String, voice: String, msgId: String) {
        // Stored before the post, so a cancelTTS issued while this request is in flight already
        // targets msgId.
        messageId = msgId
        val params = XavChatBotRequestBuilder.buildTTSParams(config.userId, text, msgId, voice)
        httpClient.post(config.url, params, BodyEncoding.FORM_URL_ENCODED, null) { resp, error ->
            handlePostRespData(resp, error)
        }
    }

    override fun setRoomName(roomName: String) {
        this.roomName = roomName
    }

    /**
     * Routes a successful reply by its api name to the matching listener callback. Any other name
     * is reported through onError.
     */
    private fun handleAPIData(api: String, respJson: String) {
        when (api) {
            "audioChat" -> {
                val data = XavChatBotResponseDataBuilder.buildCommonResponseData(respJson)
                listener.onAudioChatResponseReceived(data)
            }
            "cancelTts" -> {
                val data = XavChatBotResponseDataBuilder.buildCommonResponseData(respJson)
                listener.onCancelTTSResponseReceived(data)
            }
            "createBot" -> {
                val data = XavChatBotResponseDataBuilder.buildCreateBotResponseData(respJson)
                // Captured here so that later chat, interrupt and destroy requests address this
                // bot and conversation.
                botId = data.common.botId
                conversationId = data.common.conversationId
                listener.onBotCreated(data)
            }
            "destroyBot" -> {
                val data = XavChatBotResponseDataBuilder.buildDestroyBotResponseData(respJson)
                listener.onBotDestroyed(data)
            }
            "getVoicesAndScenes" -> {
                val data = XavChatBotResponseDataBuilder.buildGetVoiceAndScenesResponseData(respJson)
                listener.onVoicesAndScenesUpdate(data)
            }
            "interruptBot" -> {
                val data = XavChatBotResponseDataBuilder.buildCommonResponseData(respJson)
                listener.onBotInterrupted(data)
            }
            "tts" -> {
                val data = XavChatBotResponseDataBuilder.buildCommonResponseData(respJson)
                listener.onTTSResponseReceived(data)
            }
            else -> {
                listener.onError(IllegalArgumentException("ChatBot: Unknown API $api"))
            }
        }
    }

    /**
     * Checks the reply in stages and stops at the first failure with exactly one onError call. The
     * order is: transport error, unparsable JSON, null body, missing envelope fields, success
     * false, then missing resp_json.
     */
    private fun handlePostRespData(data: String?, error: Throwable?) {
        if (error != null) {
            listener.onError(error)
            return
        }
        // The anonymous TypeToken keeps the generic Map type that Gson needs to parse the body
        // into a map.
        val type = object : TypeToken<Map<String, Any?>>() {}.type
        val parsedData: Map<String, Any?>? = try {
            // A null body makes Gson return null, which the next check reports as an empty body.
            Gson().fromJson(data, type)
        } catch (e: JsonParseException) {
            listener.onError(e)
            return
        }
        if (parsedData == null) {
            listener.onError(IllegalArgumentException("ChatBot: Invalid response, empty body"))
            return
        }

        val msg = parsedData["msg"] as? String
        val api = parsedData["api"] as? String
        // Gson reads JSON numbers in an untyped map as Double, so code is read as Number and
        // converted; 200.0 becomes 200.
        val code = (parsedData["code"] as? Number)?.toLong()
        val respJson = parsedData["resp_json"] as? String
        val success = parsedData["success"] as? Boolean

        // All missing names go into one message. For example, a body without code and api gives
        // "missing fields: code, api".
        if (code == null || success == null || msg == null || api == null) {
            val missingFields = mutableListOf<String>()
            if (code == null) missingFields.add("code")
            if (success == null) missingFields.add("success")
            if (msg == null) missingFields.add("msg")
            if (api == null) missingFields.add("api")
            val missingFieldsStr = missingFields.joinToString(", ")
            val err = "ChatBot: Invalid response, missing fields: $missingFieldsStr"
            listener.onError(IllegalArgumentException(err))
            return
        }

        if (!success) {
            val err = "ChatBot: API $api failed with code $code, message: $msg"
            listener.onError(IllegalArgumentException(err))
            return
        }
        // resp_json is checked only after success, so a failed call is reported by its code and
        // message even when resp_json is missing.
        if (respJson == null ) {
            val err = "ChatBot: API $api failed with missing resp_json"
            listener.onError(IllegalArgumentException(err))
            return
        }

        handleAPIData(api, respJson)
    }
}
