package com.dorbevo.sigma.voice.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import app.voice2.VoiceSettingsRepository
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.R
import com.ixrara.slytherin.data.page.Page
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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

/** The voice settings (sigma://run/voice/settings, which the run page's settings entrance opens): switching the
 * mileage broadcast off is kept in the voice settings that a run's broadcast reads. */
@RunWith(RobolectricTestRunner::class)
class VoiceSettingsActivityTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun openSettings(phone: String): VoiceSettingsActivity {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, phone))
        AppInitializer.initSdks(app)
        FlooRouter.build(Page.ROUTE_VOICE_SETTINGS).navigate(false)
        var started: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        return Robolectric.buildActivity(VoiceSettingsActivity::class.java, started).setup().get()
    }

    @Test
    fun switchingTheMileageBroadcastOffIsKept() {
        val app = RuntimeEnvironment.getApplication()
        val activity = openSettings("13800000761")
        val mileage = activity.viewBinding.rowMileageBroadcast.getSwitch()
        idleUntil { mileage.isChecked }
        assertTrue(mileage.isChecked)
        mileage.performClick()
        val settings = VoiceSettingsRepository.getInstance(app)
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
        idleUntil { slider.visibility == View.VISIBLE && slider.width > 0 }
        assertEquals(View.VISIBLE, slider.visibility)
        assertTrue(runBlocking { VoiceSettingsRepository.getInstance(activity).settingsFlow.first().metronomeEnabled })
    }
}
