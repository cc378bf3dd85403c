/*
 * Drives RealtimeASRClient end to end with three objects of the test's own: a sender that records
 * each packet and acknowledges it at once, a recorder whose prepare hands back the listener the
 * test then pushes audio through, and a result listener that logs each callback as a short tag.
 * The test starts the client, pushes 1300 bytes, waits for the handshake and two slices, stops,
 * and waits for the final slice. It then checks routing, slice numbering and payloads, and
 * delivers server messages through the shared RealtimeASRMessageManager object.
 */
package com.lorvodex.library.videoedit.asr

import android.util.Base64
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lorvodex.library.videoedit.audiorecord.IXavAudioRecorder
import com.lorvodex.library.videoedit.callback.IXavAudioRecorderListener
import com.lorvodex.library.videoedit.define.REAudioRecorderParameter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sendtask.SendPacket
import sendtask.SendRequest
import sendtask.SendResponse
import java.util.Collections

/**
 * Real-time speech: the recorder's PCM goes out over the long-link sender as a handshake, 640-byte
 * slices and a final empty slice; the server's messages come back through the message manager.
 * The long link's native socket has no stand-in, so the sender here is the test's own.
 */
@RunWith(RobolectricTestRunner::class)
class RealtimeASRClientTest {
    /**
     * Both lists are synchronized because packets and events arrive off the test thread, as the
     * polling loops below show, while the test thread reads their sizes.
     */
    private val sent = Collections.synchronizedList(mutableListOf<SendPacket>())
    private val events = Collections.synchronizedList(mutableListOf<String>())
    /**
     * Null until start() has reached the recorder's prepare; the test relies on start() having
     * done so before it returns.
     */
    private var recorderListener: IXavAudioRecorderListener? = null

    private val sender = object : ILonglinkSender {
        override fun send(callerIdentity: SendRequest, handShakeBody: SendPacket, sendCallback: (Int, SendResponse?) -> Unit): String {
            // Every packet is kept and acknowledged with code 0 and an empty response, so the
            // client never waits on a reply; the key returned is a fixed string.
            sent.add(handShakeBody)
            sendCallback(0, SendResponse(0, ""))
            return "key"
        }
    }
    private val recorder = object : IXavAudioRecorder {
        override val isValid = true
        // Keeping the listener lets the test deliver audio exactly as a recorder would; start()
        // answers 0 as success.
        override fun prepare(param: REAudioRecorderParameter, listener: IXavAudioRecorderListener) { recorderListener = listener }
        override fun start() = 0
        override fun stop() {}
        override fun release() {}
    }
    /**
     * Each callback becomes a tag, so the whole sequence can be compared as one list of strings.
     */
    private val listener = object : IRealtimeASRResultListener {
        override fun onDataSourceStart() { events.add("start") }
        override fun onDataSourceStop() { events.add("stop") }
        override fun onSuccess(recognizeResult: RecognizeResult) { events.add("text:" + recognizeResult.transcript.voice_text) }
        override fun onHandShakeResponse(result: HandShakeResult) { events.add("handshake:" + result.success) }
        override fun onFailure(errorCode: Int, msg: String) { events.add("fail:$errorCode") }
    }

    /**
     * The message manager is a shared object, so its listeners are cleared after each test to keep
     * one client's registration from reaching later tests.
     */
    @After
    fun clear() = RealtimeASRMessageManager.clearAllListeners()

    /**
     * Packet bodies are JSON text, parsed so each field can be checked by name.
     */
    private fun body(packet: SendPacket): JsonObject = JsonParser.parseString(String(packet.body)).asJsonObject

    @Test
    fun recordedAudioGoesOutInSlicesAndResultsComeBack() {
        val client = RealtimeASRClient(RealtimeASRConfig("run"), sender, AudioRecorderDataSource(recorder), listener,
            RealtimeASRMessageManager)
        assertEquals(0, client.start())
        // 1300 = 2 × 640 + 20; each byte holds its own index, so a slice's bytes show the offset
        // they came from.
        val pcm = ByteArray(1300) { it.toByte() }
        // The last argument, 16000, is the sample_rate expected in the handshake body.
        recorderListener!!.notifyAudioRecordDataArrived(pcm, pcm.size, 1, 1, 16000)
        val deadline = System.currentTimeMillis() + 60_000
        // Polls every 5 ms until the handshake and both full slices are recorded; both waits share
        // one 60-second deadline.
        while (sent.size < 3 && System.currentTimeMillis() < deadline) Thread.sleep(5)
        // Only stop() produces the fourth packet, so the second wait has to come after it.
        client.stop()
        while (sent.size < 4 && System.currentTimeMillis() < deadline) Thread.sleep(5)

        assertEquals(listOf("asr/handshake", "asr/upload_audio", "asr/upload_audio", "asr/upload_audio"), sent.map { it.bizId })
        assertEquals(setOf("asr"), sent.map { it.serviceId }.toSet())
        val session = body(sent[0])["session_id"].asString
        assertEquals(16000, body(sent[0])["sample_rate"].asInt)
        // Uploads number their slices from 1, and only the last one carries is_final = 1.
        assertEquals(listOf(1, 2, 3), sent.drop(1).map { body(it)["slice_id"].asInt })
        assertEquals(listOf(0, 0, 1), sent.drop(1).map { body(it)["is_final"].asInt })
        assertEquals(setOf(session), sent.drop(1).map { body(it)["session_id"].asString }.toSet())
        // Two full 640-byte slices go out; the 20-byte tail is left and the final slice is empty.
        assertEquals(Base64.encodeToString(pcm.copyOfRange(640, 1280), Base64.NO_WRAP), body(sent[2])["sample_data"].asString)
        // The final slice's payload is present as an empty string, not missing.
        assertEquals("", body(sent[3])["sample_data"].asString)

        // Messages carry the handshake's session id, so the manager routes them to this client;
        // success 1 shows up as handshake:1.
        RealtimeASRMessageManager.deliverMessage("""{"success":1,"session_id":"$session"}""")
        RealtimeASRMessageManager.deliverMessage("""{"session_id":"$session","message_id":1,"final":1,
            "transcript":{"slice_type":0,"index":0,"voice_text":"hello","start_time":0,"end_time":40,"word_list":[]}}""")
        // start and stop are reported before either server message, and the two messages arrive in
        // the order delivered.
        assertEquals(listOf("start", "stop", "handshake:1", "text:hello"), events.toList())

        // A send code of 0 with response code 7 maps to failure 2, while send code -1 with no
        // response maps to failure 1.
        client.handleACKResponse(0, SendResponse(7, "busy"))
        client.handleACKResponse(-1, null)
        assertEquals(listOf("fail:2", "fail:1"), events.takeLast(2))
        // release() must unregister the client from the manager, leaving no listeners.
        client.release()
        assertEquals(0, RealtimeASRMessageManager.listenerCount)
    }
}
