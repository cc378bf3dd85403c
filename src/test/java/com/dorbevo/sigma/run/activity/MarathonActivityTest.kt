/*
 * Opens the marathon finish page the way a React Native page does. A bare FragmentActivity hosts
 * the openUri call, and the intent that call starts is captured and used to build
 * MarathonActivity. The page's labels come from the link's query parameters. Only the host setting
 * is needed; no user logs in.
 */
package com.dorbevo.sigma.run.activity

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.bridge5.ReactNativeHost
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A marathon's finish link, as a React Native page opens it through the app's host: the finish page shows the
 * race's time and distance, and "complete" closes it. */
@RunWith(RobolectricTestRunner::class)
class MarathonActivityTest {
    @After
    fun forget() = KeyValueStore.create("host_setting").remove("host")

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun theFinishLinkShowsTheRace() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(app)
        // A plain started activity for openUri to launch from.
        val page = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ReactNativeHost().openUri(Uri.parse("sigma://app/marathon/finish?noteId=note-m1&year=2026&marathonName=Shanghai" +
            "&duration=12345&marathonDistance=42195"), page)
        var started: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val activity = Robolectric.buildActivity(MarathonActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // duration=12345 seconds is 3 h (10800 s), 25 min (1500 s) and 45 s.
        assertEquals("03:25:45", activity.findViewById<TextView>(R.id.tv_complete_marathon_total_time).text.toString())
        // marathonDistance=42195 metres, shown in kilometres with three decimals.
        assertEquals("42.195", activity.findViewById<TextView>(R.id.tv_marathon_total_distance).text.toString())
        // A distance of 42195 m gets the full-marathon caption.
        assertEquals(activity.getString(R.string.run_fullMarathonDistance), activity.findViewById<TextView>(R.id.tv_marathon_total_distance_tip).text.toString())

        // The complete button must close the page.
        activity.findViewById<TextView>(R.id.tv_complete_marathon_game).performClick()
        assertTrue(activity.isFinishing)
    }
}
