/*
 * Tests XavChatBotImplementation with an HTTP client of the test's own that records each request
 * body and answers at once with whatever reply holds, so each call's outcome reaches the listener
 * before the next line runs. The listener turns callbacks into strings in events, so one list
 * checks the order and text of successes and errors. Push events enter through a real
 * XavPushEventMessageManager handed to the bot, and release() is expected to end their delivery.
 */
package com.lorvodex.library.videoedit.chatbot

import com.google.gson.JsonParser
import com.lorvodex.library.videoedit.callback.IXavChatBotListener
import org.junit.Assert.assertEquals
import org.junit.Test

/** The voice chat bot's replies and pushes: which reach the listener, and which are errors. */
class XavChatBotImplementationTest {
    private val events = mutableListOf<String>()
    private val sent = mutableListOf<Map<String, Any>>()
    /**
     * The next answer the HTTP client gives; it is always passed with a null error.
     */
    private var reply: String? = null

    private val listener = object : IXavChatBotListener {
        override fun onBotCreated(data: XavChatBotCreateBotRespData) { events.add("created:" + data.common.botId + ":" + data.text) }
        override fun onTxtMessage(data: XavChatBotPushEventTxtMessageData) { events.add("txt:" + data.role + ":" + data.content) }
        override fun onTTSMessage(data: XavChatBotPushEventTTSMessageData) { events.add("tts:" + data.audioURL + ":" + data.event) }
        override fun onBotInterrupted(data: XavChatBotCommonRespData) { events.add("interrupted:" + data.botId) }
        // These two callbacks aren't expected in these tests, so they record nothing.
        override fun onVoicesAndScenesUpdate(data: XavChatBotGetVoiceSceneRespData) {}
        override fun onBotDestroyed(data: XavChatBotDestroyBotRespData) {}
        override fun onError(error: Throwable) { events.add("error:" + error.message) }
    }
    private val http = object : IXavHTTPClient {
        override fun post(url: String, body: Map<String, Any>, encoding: BodyEncoding, headers: Map<String, String>?, callback: (String?, Throwable?) -> Unit) {
            sent.add(body)
            // The callback runs inside post, so the bot handles the reply before the call returns.
            callback(reply, null)
        }
    }
    private val pushes = XavPushEventMessageManager()
    private val bot = XavChatBotImplementation(XavChatBotConfig(userId = "u1"), http, null, listener, pushes)

    @Test
    fun repliesReachTheListenerOrFailAsErrors() {
        // resp_json is itself a JSON string nested in the reply, hence the escaped quotes.
        reply = """{"code":0,"success":true,"msg":"ok","api":"createBot","resp_json":"{\"botId\":\"b1\",\"conversation_id\":\"c1\",\"initMsg\":\"hi\"}"}"""
        bot.createBot("room")
        // The created bot's ids go with the next calls.
        reply = """{"code":0,"success":true,"msg":"ok","api":"interruptBot","resp_json":"{\"botId\":\"b1\"}"}"""
        bot.interruptBot()
        // sent[1] is the interrupt request; its own "body" entry is a JSON string that must carry
        // the ids kept from createBot.
        val body = JsonParser.parseString(sent[1]["body"] as String).asJsonObject
        assertEquals("b1" to "c1", body["botId"].asString to body["conversation_id"].asString)
        // Four tts replies, each failing a different way: an error code, missing code and api,
        // missing resp_json, and an api name the bot does not handle.
        reply = """{"code":500,"success":false,"msg":"busy","api":"tts"}"""
        bot.tts("go", "v", "m")
        reply = """{"success":true,"msg":"ok"}"""
        bot.tts("go", "v", "m")
        reply = """{"code":0,"success":true,"msg":"ok","api":"tts"}"""
        bot.tts("go", "v", "m")
        reply = """{"code":0,"success":true,"msg":"ok","api":"other","resp_json":"{}"}"""
        bot.tts("go", "v", "m")
        assertEquals(listOf("created:b1:hi", "interrupted:b1",
            "error:ChatBot: API tts failed with code 500, message: busy",
            "error:ChatBot: Invalid response, missing fields: code, api",
            "error:ChatBot: API tts failed with missing resp_json",
            "error:ChatBot: Unknown API other"), events)
    }

    @Test
    fun aReplyThatIsNotJsonFailsAsAnError() {
        // Plain text can't be parsed, so exactly one event, an error, is expected; its message
        // isn't pinned.
        reply = "Service Unavailable"
        bot.tts("go", "v", "m")
        assertEquals(listOf(true), events.map { it.startsWith("error:") })
    }

    @Test
    fun pushedEventsReachTheListenerUntilRelease() {
        // msg is a nested JSON string holding the role and content.
        pushes.deliverMessage("""{"event":"message","msg":"{\"role\":\"bot\",\"content\":\"keep going\"}"}""")
        pushes.deliverMessage("""{"event":"tts_message_end","audio":"http://a/1.mp3"}""")
        // An unrecognised event name adds nothing, while a push with no event field produces the
        // one error below.
        pushes.deliverMessage("""{"event":"ping"}""")
        pushes.deliverMessage("""{"audio":"x"}""")
        // After release the tts_message push below adds no event.
        bot.release()
        pushes.deliverMessage("""{"event":"tts_message","audio":"http://a/2.mp3"}""")
        assertEquals(listOf("txt:bot:keep going", "tts:http://a/1.mp3:tts_message_end",
            "error:ChatBot push event missing or invalid 'event' field"), events)
    }
}
