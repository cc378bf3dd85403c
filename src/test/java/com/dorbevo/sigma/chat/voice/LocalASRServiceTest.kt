/*
 * Tests LocalASRService against Robolectric's ShadowSpeechRecognizer by firing the recognizer's
 * callbacks by hand and moving the main looper's clock. In continuous mode each result ends a
 * round, and listening resumes 500 ms later. A no-match error in that mode starts another round
 * without reaching onError, and the texts of all rounds collect in resultBuffer. In single mode an
 * error reaches the listener once and listening stops.
 */
package com.dorbevo.sigma.chat.voice

import android.os.Bundle
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSpeechRecognizer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LocalASRServiceTest {
    /**
     * Builds the Bundle that a recognizer hands to onResults, with the given text as the only
     * candidate under the results_recognition key.
     */
    private fun heard(text: String) = Bundle().apply { putStringArrayList("results_recognition", arrayListOf(text)) }

    /**
     * Reaches the shadow behind the service's recognizer so the test can read its last intent and
     * fire its callbacks.
     */
    private fun recognizer(service: LocalASRService) = Shadow.extract<ShadowSpeechRecognizer>(service.recognizer)

    @Test
    fun continuousRoundsJoinTheirTextsAndSurvivePauses() {
        val service = LocalASRService(RuntimeEnvironment.getApplication()).apply { continuous = true }
        var ready = 0
        service.listener = object : LocalASRService.ResultCallback {
            override fun onSpeechEnd() {}
            override fun onError() { throw AssertionError("continuous mode reports no error") }
            override fun onReady() { ready++ }
            override fun onPartialText(text: String) {}
        }
        service.startListening()
        // The language model extra of the recognizer intent asks for free-form speech.
        assertEquals("free_form", recognizer(service).lastRecognizerIntent.getStringExtra("android.speech.extra.LANGUAGE_MODEL"))
        recognizer(service).triggerOnReadyForSpeech(Bundle())
        recognizer(service).triggerOnResults(heard("five kilometres"))
        // Between rounds the service isn't listening until its delayed restart runs.
        assertFalse(service.listening)
        // The next round starts half a second later; a pause (no match) starts another.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(service.listening)
        recognizer(service).triggerOnReadyForSpeech(Bundle())
        recognizer(service).triggerOnError(7)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        recognizer(service).triggerOnResults(heard("easy pace"))

        // The round texts are joined with one separator between them and nothing at either end.
        assertEquals("five kilometres，easy pace", service.resultBuffer.toString())
        // Ready is told once, before any text.
        assertEquals(1, ready)
    }

    @Test
    fun aSingleRoundHandsItsErrorToTheListener() {
        val service = LocalASRService(RuntimeEnvironment.getApplication())
        var errors = 0
        service.listener = object : LocalASRService.ResultCallback {
            override fun onSpeechEnd() {}
            override fun onError() { errors++ }
            override fun onReady() {}
            override fun onPartialText(text: String) {}
        }
        service.startListening()
        // A single round gets one error and no results.
        recognizer(service).triggerOnError(2)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The listener was told exactly once, even after the looper moved on 500 ms.
        assertEquals(1, errors)
        assertFalse(service.listening)
    }
}
