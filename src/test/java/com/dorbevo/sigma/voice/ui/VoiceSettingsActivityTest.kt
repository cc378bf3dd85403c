/*
 * Tests the voice settings page by logging a different phone number in for each test, opening the
 * page through the router and polling the shared DataStore-backed settings until the page's
 * changes are saved. openSettings points the app at the test server, saves the login and starts
 * the SDKs. Then reopen routes to the page and builds the started intent into a real activity, so
 * the page is opened the way the app opens it. Every activity controller is kept in pages, so the
 * teardown can close them before it waits out pending saves. One test changes a server config and
 * resets the config singletons in its own finally block.
 */
package com.dorbevo.sigma.voice.ui

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.SeekBar
import android.view.View
import android.widget.TextView
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.config4.ConfigSyncManager
import app.config5.ConfigHolder
import app.router2.FlooRouter
import app.storage.KeyValueStore
import app.voice2.VoiceSettingsRepository
import broadcast.rule.BooleanTypeTokenB
import broadcast.rule.Speaker
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.R
import com.ixrara.slytherin.data.page.Page
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The voice settings (sigma://run/voice/settings, which the run page's settings entrance opens): switching the
 * mileage broadcast off is kept in the voice settings that a run's broadcast reads. */
@RunWith(RobolectricTestRunner::class)
class VoiceSettingsActivityTest {
    private val backend = StartApp.backend
    /**
     * Every controller built here, including the speaker page, so the teardown can close each one.
     */
    private val pages = mutableListOf<ActivityController<*>>()

    /** Ends the pages, so their view models' server fetches and saves end with the test: DataStore runs a save's change
     * on its caller's main thread, and one left queued there when Robolectric empties the main looper holds up every
     * later save of the process-wide voice settings (the next test's clicks then stayed unsaved). */
    @After
    fun forget() {
        pages.forEach { it.close() }
        val store = VoiceSettingsRepository.getInstance(RuntimeEnvironment.getApplication()).dataStore
        // DataStore applies updates one at a time, so this no-op update completes only after the
        // saves queued before it; the main looper is drained while it waits so those saves can
        // run.
        val settled = CoroutineScope(Dispatchers.IO).async { store.updateData { it } }
        idleUntil { settled.isCompleted }
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    /**
     * Polls every 20 ms, draining the main looper each time, until done is true or 60 s of real
     * time pass; it never throws, so the assertion after it reports a timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Runs in a fixed order: providers, host, saved login and SDK start, so the page opens against
     * the test server as a logged-in user.
     */
    private fun openSettings(phone: String): VoiceSettingsActivity {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, phone))
        AppInitializer.initSdks(app)
        return reopen()
    }

    private fun reopen(): VoiceSettingsActivity {
        val app = RuntimeEnvironment.getApplication()
        // The router starts the page through the application, and Robolectric records the intent
        // instead of launching it.
        FlooRouter.build(Page.ROUTE_VOICE_SETTINGS).navigate(false)
        var started: Intent? = null
        // Captures the recorded intent and builds it into an activity, so the page gets the same
        // extras the route gives it.
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        return Robolectric.buildActivity(VoiceSettingsActivity::class.java, started).setup().also { pages += it }.get()
    }

    @Test
    fun switchingTheMileageBroadcastOffIsKept() {
        val app = RuntimeEnvironment.getApplication()
        val activity = openSettings("13800000761")
        val mileage = activity.viewBinding.rowMileageBroadcast.getSwitch()
        // The switch's first state arrives after the page loads, so the test waits for it to turn
        // on before the click.
        idleUntil { mileage.isChecked }
        assertTrue(mileage.isChecked)
        mileage.performClick()
        val settings = VoiceSettingsRepository.getInstance(app)
        // Reads the stored settings rather than the switch, so the test passes only once the
        // change is saved.
        idleUntil { runBlocking { !settings.voicePrompt.first().mileageBroadcast } }
        assertFalse(runBlocking { settings.voicePrompt.first().mileageBroadcast })
    }

    /** Turning the metronome on shows its frequency slider, laid out under the labelled switch. */
    @Test
    fun turningTheMetronomeOnShowsItsFrequency() {
        val activity = openSettings("13800000762")
        val row = activity.viewBinding.rowMetronome
        assertEquals(activity.getString(R.string.run44_metronome), row.findViewById<TextView>(R.id.tv_switch_title).text)
        row.getSwitch().performClick()
        val slider = activity.viewBinding.sliderMetronomeFrequency
        // A width above zero means the slider has been laid out, not just made visible.
        idleUntil { slider.visibility == View.VISIBLE && slider.width > 0 }
        assertEquals(View.VISIBLE, slider.visibility)
        assertTrue(runBlocking { VoiceSettingsRepository.getInstance(activity).settingsFlow.first().metronomeEnabled })
    }

    /** What was saved (countdown off, volume 80, the female speaker) is what the reopened page shows. */
    @Test
    @Config(qualifiers = "zh-rCN")
    fun aReopenedPageShowsWhatWasSaved() {
        // Resets the sync state so that openSettings' SDK start fetches configs again and sees the
        // flag set below.
        ConfigSyncManager.initialized = false
        ConfigSyncManager.lastSyncTime = 0L
        backend.configs["broadcast_voice_type_enable"] = "true"
        try {
            val page = openSettings("13800000763")
            // Waits until the config holder reports the flag, defaulting to false until it does.
            idleUntil { ConfigHolder.instance.getValue(false, "broadcast_voice_type_enable", BooleanTypeTokenB().type) }
            page.viewBinding.rowCountdown.getSwitch().performClick()
            // Sets the volume the way an accessibility service would, which goes through the
            // SeekBar's progress-change path.
            page.viewBinding.sliderVoiceVolume.findViewById<SeekBar>(R.id.seekbar).performAccessibilityAction(android.R.id.accessibilityActionSetProgress,
                Bundle().apply { putFloat(AccessibilityNodeInfo.ACTION_ARGUMENT_PROGRESS_VALUE, 80f) })
            page.viewBinding.rowSpeaker.performClick()
            // The speaker row started SpeakerSettingsActivity, and the recorded intent is built
            // into it here.
            val speakers = Robolectric.buildActivity(SpeakerSettingsActivity::class.java, shadowOf(page).nextStartedActivity).setup().also { pages += it }.get()
            speakers.findViewById<View>(R.id.row_female_gentle).performClick()
            val settings = VoiceSettingsRepository.getInstance(page)
            // All three saved values are checked together, so the pages are finished only after
            // every change is stored.
            idleUntil { runBlocking { settings.voicePrompt.first().let { !it.countdown && it.volume == 80 && it.speaker == Speaker.FEMALE_GENTLE } } }
            speakers.finish(); page.finish()
            // A new page, routed again, must show the values from storage, because both earlier
            // pages are finished.
            val again = reopen()
            idleUntil { again.viewBinding.sliderVoiceVolume.progress == 80 }
            assertFalse(again.viewBinding.rowCountdown.getSwitch().isChecked)
            assertEquals(80, again.viewBinding.sliderVoiceVolume.progress)
            assertEquals(again.getString(R.string.run_speaker_female_gentle), again.viewBinding.speakerNameText.text.toString())
        } finally {
            // Undoes the config change and marks the holder uninitialized, so a later test reloads
            // configs.
            backend.configs.remove("broadcast_voice_type_enable")
            ConfigHolder.instance.initialized = false
        }
    }

    /** The page's cadence is the one the server recommends from the voice reports of the user's last run. */
    @Test
    fun theMetronomeStartsAtTheCadenceOfTheLastRun() {
        // Logs in only to get a session for the raw posts; openSettings logs the same phone in
        // again.
        val sid = StartApp.logIn(backend, "13800000764").session
        fun post(path: String, json: String) = OkHttpClient().newCall(Request.Builder().url(backend.url() + path + "?sid=" + sid)
            .post(json.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()
        val noteId = JsonParser.parseString(post("quidd/v2/sport/start", "{}")).asJsonObject["data"].asJsonObject["noteId"].asString
        // Two realtime reports of 168 and 172 should give a recommended cadence of 170, midway
        // between them ((168 + 172) / 2).
        for (cadence in listOf(168, 172)) post("quidd/sport/running/realtime", """{"noteId":"$noteId","realtimeCadence":$cadence}""")
        val slider = openSettings("13800000764").viewBinding.sliderMetronomeFrequency
        idleUntil { slider.frequency == 170 }
        assertEquals(170, slider.frequency)
    }
}
