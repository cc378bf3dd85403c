/*
 * Opens a finished run's map page through its route and checks the numbers and track it takes from
 * the test backend. The test signs in and creates the run at the server with three direct HTTP
 * calls: start, a point report in two sections, and end. It then navigates to the page's link,
 * builds the activity from the intent that was started, and waits until the view model holds the
 * track and the distance view shows the state's distance.
 */
package com.dorbevo.sigma.run.fragment

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.airbnb.mvrx.withState
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.activity.TrailDetailActivity
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A finished run's map page (sigma://run/trail/detail?noteId=...): the server's track and numbers. */
@RunWith(RobolectricTestRunner::class)
class TrailDetailFragmentTest {
    private val backend = StartApp.backend

    /**
     * Clears the host and auth stores so later tests in the same JVM start signed out and with no
     * host set.
     */
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    /**
     * Sends a blocking JSON POST to the backend with the session id as the sid query parameter and
     * returns the body text; body!! throws if the response has no body.
     */
    private fun post(path: String, sid: String, body: String) = OkHttpClient().newCall(Request.Builder()
        .url(backend.url() + path + "?sid=" + sid).post(body.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()

    /**
     * Polls for up to 60 seconds with 20 ms sleeps between looper drains, returning without
     * failing on timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun theLinkOpensTheRunsTrackAndNumbers() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val sid = StartApp.logIn(backend, "13800000711").also { AccountManager.saveAuthInfo(it) }.session
        AppInitializer.initSdks(app)
        // A run as the run page leaves it at the server: started, its track in two sections, ended.
        val noteId = JsonParser.parseString(post("quidd/v2/sport/start", sid, "{}")).asJsonObject["data"].asJsonObject["noteId"].asString
        // Builds one point from its index: point(2) has latitude 31.202 and locatetime 2000, with
        // the longitude fixed.
        fun point(i: Int) = """{"latitude":${31.2 + i * 0.001},"longitude":121.47,"locatetime":${1000 * i}}"""
        post("quidd/sport/moving/report", sid, """{"batchPoints":[{"trackId":"$noteId","batchId":0,"section":0,"points":[${point(0)},${point(1)}]},""" +
            """{"trackId":"$noteId","batchId":1,"section":1,"points":[${point(2)}]}]}""")
        // Distance 2350 and calories 150 sent here are what the page is expected to show as "2.35"
        // and "150".
        post("quidd/sport/end", sid, """{"noteId":"$noteId","exerciseMetrics":{"distance":2350,"displayDistance":2350,"runTime":720,"caloriesConsumed":150}}""")

        // The run list, in the foreground, opens the page (a link opened in the background waits for home).
        val list = Robolectric.buildActivity(android.app.Activity::class.java).setup()
        // Navigation only starts the activity; the test has to build it itself from the captured
        // intent.
        FlooRouter.build("sigma://run/trail/detail?noteId=$noteId").navigate(true)
        var started: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val page = Robolectric.buildActivity(TrailDetailActivity::class.java, started).setup()
        val activity = page.get()
        // The cast fails the test if the activity's fragment is not the trail detail fragment.
        val fragment = activity.fragment as TrailDetailFragment
        // The page's numbers are bound once the server's answer is in its state and its render has shown it.
        idleUntil { withState(fragment.viewModel) { it.trackPoints != null && activity.findViewById<TextView>(R.id.tv_distance)?.text?.toString() == it.sportData.distance } }
        assertEquals("2.35", activity.findViewById<TextView>(R.id.tv_distance).text.toString())
        assertEquals("150", activity.findViewById<TextView>(R.id.tv_calories).text.toString())
        // Points stay grouped by section: section 0 holds the two points of batch 0 and section 1
        // the single point of batch 1, giving 0 to 2 and 1 to 1.
        withState(fragment.viewModel) { state ->
            assertEquals(listOf(0 to 2, 1 to 1), state.trackPoints!!.map { it.section to it.points.size })
        }
        // The page is torn down before the run list below it, the reverse of the order they were
        // created in.
        page.pause().stop().destroy()
        list.pause().stop().destroy()
    }
}
