/*
 * Drives the voice debug screen against the in-process backend. The app is pointed at the backend
 * and logged in before the screen starts. Each button is then pressed, and the screen's multiline
 * log is polled for the line that step writes. The bot must be created before the speech button is
 * pressed.
 */
package com.dorbevo.sigma.run.activity

import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The voice debug page (the debug panel's voice page): it creates a chat bot and has it speak, the audio coming
 * down the audio assistant's long link. */
@RunWith(RobolectricTestRunner::class)
class ChatBotTestActivityTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    /**
     * Polls for up to 60 seconds, sleeping 20 ms and draining the main looper each turn, because
     * replies arrive off the main thread. On timeout it just returns, and the assertion that
     * follows fails.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun theBotIsCreatedAndSpeaks() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        StartApp.logIn(backend, "13800000731").also { AccountManager.saveAuthInfo(it) }
        AppInitializer.initSdks(app)
        val activity = Robolectric.buildActivity(ChatBotTestActivity::class.java).setup().get()
        val log = activity.binding.tvMultiline
        activity.binding.btnCreateBot.performClick()
        idleUntil { "Bot Created" in log.text }
        // The log text is the assertion message, so a failure shows what the screen wrote.
        assertTrue(log.text.toString(), "botId=bot-" in log.text)
        activity.binding.btnTtsTest.performClick()
        idleUntil { "TTS Message" in log.text }
        assertTrue(log.text.toString(), "quidd/api/speechai/audioai/audio/" in log.text)
    }
}
