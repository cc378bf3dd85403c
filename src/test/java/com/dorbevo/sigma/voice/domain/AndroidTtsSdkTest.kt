package com.dorbevo.sigma.voice.domain

import android.speech.tts.TextToSpeech
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech
import java.io.File
import java.util.Locale

/**
 * The run's voice engine as the run page sets it up (VoiceManager.ttsSdk) and as the voice events use it: the
 * platform TTS speaks Chinese once it is ready, the start cue plays the app's own sound, and any other text is left
 * to synthesis.
 */
@RunWith(RobolectricTestRunner::class)
class AndroidTtsSdkTest {
    @Test
    fun setsUpChineseAndResolvesCues() {
        val app = RuntimeEnvironment.getApplication()
        val sdk = AndroidTtsSdk(app)
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()!!
        shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
        assertEquals(Locale.CHINESE, shadowOf(tts).currentLanguage)

        var start: Pair<String, Boolean>? = null
        sdk.resolveAudio("start_sound") { path, needsTts -> start = path to needsTts }
        val sound = File(start!!.first)
        assertFalse(start!!.second)
        // The start cue is the app's "dang" sound, copied out of its resources.
        assertEquals(app.resources.openRawResource(com.dorbevo.sigma.run.R.raw.dang).use { it.readBytes().size }.toLong(), sound.length())

        var other: Pair<String, Boolean>? = null
        sdk.resolveAudio("已跑 1 公里") { path, needsTts -> other = path to needsTts }
        assertEquals("" to true, other)
    }
}
