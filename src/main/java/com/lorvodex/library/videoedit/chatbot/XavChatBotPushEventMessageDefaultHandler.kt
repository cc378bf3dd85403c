/*
 * Turns raw push messages into listener callbacks for chat text and TTS audio. The handler
 * registers with the message manager when it is constructed and stays registered until release.
 * Each message is parsed as a JSON map, must carry an event field, and is dispatched by that
 * event. Other event values are dropped without any callback.
 */
package com.lorvodex.library.videoedit.chatbot

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lorvodex.library.videoedit.callback.IXavChatBotListener
import com.lorvodex.library.videoedit.callback.IXavPushEventMessageListener

internal class XavChatBotPushEventMessageDefaultHandler(
    val messageManager: XavPushEventMessageManager,
    val listener: IXavChatBotListener
) : IXavPushEventMessageListener {

    init {
        messageManager.registerBroadcastListener(this)
    }

    private fun checkMessageValid(dict: Map<String, Any?>): Throwable? {
        // Only presence is checked here. A non-string event passes this check and is then ignored
        // by the dispatch in handleMessage.
        dict["event"] ?: return IllegalArgumentException("ChatBot push event missing or invalid 'event' field")
        return null
    }

    private fun handleMessageEvent(map: Map<String, Any?>) {
        val msg = map["msg"] as? String
        // The msg field holds a second JSON document, which is parsed separately to get role and
        // content.
        val data = try {
            Gson().fromJson(msg, Map::class.java) as Map<String, Any?>
        } catch (e: JsonSyntaxException) {
            postError(e)
            return
        }

        val role = data["role"] as String
        val content = data["content"] as String
        postTxtMessage(XavChatBotPushEventTxtMessageData(role, content))
    }

    private fun handleTTSMessage(map: Map<String, Any?>) {
        // Both tts_message and tts_message_end reach this method, and the event value is forwarded
        // with the audio so the listener data keeps the two apart.
        val audio = map["audio"] as String
        val event = map["event"] as String
        postTTSMessage(XavChatBotPushEventTTSMessageData(audio, event))
    }

    override fun handleMessage(msg: String) {
        val dict = try {
            Gson().fromJson(msg, Map::class.java) as Map<String, Any?>
        } catch (e: JsonSyntaxException) {
            postError(e)
            return
        }

        val error = checkMessageValid(dict)
        if (error != null) {
            postError(error)
            return
        }
        when (dict["event"] as? String) {
            "message" -> handleMessageEvent(dict)
            "tts_message", "tts_message_end" -> handleTTSMessage(dict)
            else -> return
        }
    }

    private fun postError(error: Throwable) {
        listener.onError(error)
    }

    private fun postTTSMessage(message: XavChatBotPushEventTTSMessageData) {
        listener.onTTSMessage(message)
    }

    private fun postTxtMessage(message: XavChatBotPushEventTxtMessageData) {
        listener.onTxtMessage(message)
    }

    /**
     * Stops callbacks from the manager. XavChatBotImplementation.release calls this.
     */
    fun release() {
        messageManager.unregisterBroadcastListener(this)
    }
}
