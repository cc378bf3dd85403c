/*
 * Exercises the chat screen's hold-to-talk button under Robolectric. Each test switches the input
 * to voice, sends raw touch events to the voice button and moves the shadow clock between press
 * and release. @Before logs in to StartApp's backend, starts the SDKs, grants the network-state
 * and microphone permissions and reports a validated internet connection. A 1.5 s hold released on
 * the button sends the backend's transcription (asrText) as a chat question, which the test reads
 * back from the chat list. A short hold, a release above the panel and a system cancel each stop
 * the recorder.
 */
package com.dorbevo.sigma.chat.voice

import android.Manifest
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.chat.ChatActivity
import com.dorbevo.sigma.chat.page.ChatFragment
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatVoiceInputTest {
    private val backend = StartApp.backend
    /**
     * The session id from login, which sentQuestions passes as the sid query parameter.
     */
    private var session: String? = null

    @Before
    fun startBackend() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        session = StartApp.logIn(backend, "13800001021").also { AccountManager.saveAuthInfo(it) }.session
        val app = RuntimeEnvironment.getApplication()
        AppInitializer.initSdks(app)
        // Online, and the microphone granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.RECORD_AUDIO)
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // The active network reports the internet and validated capabilities, so connectivity
        // checks see the device as online.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        ReflectionHelpers.setField(app.baseContext, "mContextType", 2)
    }

    @After
    fun forgetSettings() {
        // asrText is the text the backend returns as the transcription; it is reset so that the
        // next test starts without speech.
        backend.asrText = ""
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    /**
     * Runs every due main-looper task without moving the clock, then checks done; it polls for up
     * to 60 seconds of wall time and returns false on timeout.
     */
    private fun waitFor(done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 60_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    /**
     * Asks the backend directly, outside the app, for the chat list with an empty conversationUuid
     * and collects the content of each user message; entries without a userMessageDTO are skipped.
     */
    private fun sentQuestions() = JsonParser.parseString(OkHttpClient().newCall(Request.Builder()
        .url("${backend.url()}quidd/ai/chat/list?sid=$session").post("{\"conversationUuid\":\"\"}".toRequestBody("application/json".toMediaType()))
        .build()).execute().body!!.string()).asJsonObject.getAsJsonObject("data").getAsJsonArray("messages")
        .mapNotNull { it.asJsonObject.getAsJsonObject("userMessageDTO")?.get("content")?.asString }

    @Test
    fun holdingTheVoiceButtonRecordsAndSendsWhatWasSaid() {
        backend.asrText = "Plan my long run"
        val activity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        // The view model has to report providerReady before the hold starts, so the test waits for
        // it.
        assertTrue(waitFor { fragment.viewModel.providerReady })
        // Reflection sets the view model's timeoutMillis to 0 for this test only.
        ReflectionHelpers.setField(fragment.viewModel, "timeoutMillis", 0L)
        val input = fragment.binding.chatInputView.binding
        // The switcher click brings up the voice button that the touches are sent to.
        input.ivInputSwitcher.performClick()
        // Held for a second and a half, released on the button (below the cancel area): the recording is sent.
        val voiceButton = input.tvChatVoiceInput
        voiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        val recorder = fragment.binding.voiceInputView.recorder!!
        assertTrue(recorder.recording)
        // Only the shadow clock moves, so 1500 ms of uptime passes between DOWN and UP.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500))
        // UP's event time is the advanced uptime, and y 100000 lies far below the button's top.
        voiceButton.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10f, 100_000f, 0))

        assertTrue(waitFor { "Plan my long run" in sentQuestions() })
        assertTrue(!recorder.recording)
        // What was uploaded is the recording as a WAV file: a 44-byte header whose sizes count the PCM after it.
        val wav = java.io.File(RuntimeEnvironment.getApplication().filesDir, "cos").walk().single { it.isFile }.readBytes()
        // Reads a little-endian 32-bit int at a byte offset, the way WAV header fields are stored.
        val le = { at: Int -> java.nio.ByteBuffer.wrap(wav, at, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).int }
        assertEquals("RIFF", String(wav, 0, 4))
        // The RIFF size counts everything after its first 8 bytes; for example, a 44-byte header
        // plus 32000 PCM bytes gives 32036.
        assertEquals(wav.size - 8, le(4))
        // Offset 24 holds the sample rate, 16000 samples per second.
        assertEquals(16000, le(24))
        // Offset 40 holds the data size, which is the number of PCM bytes after the 44-byte
        // header.
        assertEquals(wav.size - 44, le(40))
    }

    @Test
    fun aTooShortOrSlidAwayRecordingIsDroppedUnsent() {
        val activity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        val input = fragment.binding.chatInputView.binding
        input.ivInputSwitcher.performClick()
        val voiceButton = input.tvChatVoiceInput
        // The recorder's raw PCM file, whose absence shows the dropped recording wasn't kept.
        val pcm = java.io.File(activity.cacheDir, "chat/chat_audio.pcm")
        // Released after half a second: too short.
        voiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        ShadowSystemClock.advanceBy(Duration.ofMillis(500))
        // This release is at the same spot as the sent recording in the first test, so only the
        // shorter hold differs.
        voiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, 100_000f, 0))
        assertTrue(!fragment.binding.voiceInputView.recorder!!.recording)
        assertFalse(pcm.exists())
        // Held long enough but released above the recording panel: cancelled.
        voiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500))
        // With the same 1.5 s hold as the sent case, only the position differs: y -1 lies above
        // the button's top edge.
        voiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, -1f, 0))
        // Idling lets any cleanup posted to the main looper run before the files are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!fragment.binding.voiceInputView.recorder!!.recording)
        assertFalse(pcm.exists())
        // Neither the PCM file nor a WAV file may be left in the chat cache.
        assertFalse(java.io.File(activity.cacheDir, "chat/chat_audio.wav").exists())
    }

    @Test
    fun aHoldTheSystemCancelsStopsTheRecording() {
        val activity = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        val fragment = activity.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single()
        val input = fragment.binding.chatInputView.binding
        input.ivInputSwitcher.performClick()
        val voiceButton = input.tvChatVoiceInput
        voiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        val recorder = fragment.binding.voiceInputView.recorder!!
        assertTrue(recorder.recording)
        // finally releases the recorder even when an assert fails, so the microphone isn't held
        // into the next test.
        try {
            // The gesture is taken away (a parent scrolls, a call comes in): the microphone is let go.
            ShadowSystemClock.advanceBy(Duration.ofMillis(1500))
            voiceButton.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10f, 10f, 0))
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(recorder.recording)
            // The voice input panel is no longer shown once the recording stops.
            assertFalse(fragment.binding.voiceInputView.isShown)
        } finally {
            recorder.cancelRecording()
        }
    }
}
