package com.dorbevo.sigma.run.activity

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.ixrara.slytherin.data.page.Page
import com.dorbevo.sigma.run.fragment.CallaRenNewFragment
import com.airbnb.mvrx.withState
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The running diary map (sigma://map/diary...): the route opens the diary page with its map and hidden track sheet;
 * when the map's centre moves near the user's ended run, the diary loads that run's route. */
@RunWith(RobolectricTestRunner::class)
class CallaRenActivityTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    private fun post(path: String, sid: String, body: String) = OkHttpClient().newCall(Request.Builder()
        .url(backend.url() + path + "?sid=" + sid).post(body.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun theRouteOpensTheDiaryMap() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val sid = StartApp.logIn(backend, "13800000717").also { AccountManager.saveAuthInfo(it) }.session
        AppInitializer.initSdks(app)
        // An ended run at the server, its track a few hundred metres long.
        val noteId = JsonParser.parseString(post("quidd/v2/sport/start", sid, "{}")).asJsonObject["data"].asJsonObject["noteId"].asString
        fun point(i: Int) = """{"latitude":${31.2 + i * 0.001},"longitude":121.47,"locatetime":${1000 * i}}"""
        post("quidd/sport/moving/report", sid, """{"batchPoints":[{"trackId":"$noteId","batchId":0,"section":0,"points":[${point(0)},${point(1)}]}]}""")
        post("quidd/sport/end", sid, """{"noteId":"$noteId","exerciseMetrics":{"distance":220,"displayDistance":220,"runTime":90}}""")
        FlooRouter.build(Page.MAP_DIARY).navigate(true)
        var started: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val activity = Robolectric.buildActivity(CallaRenActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.fragment as CallaRenNewFragment
        assertTrue(fragment.isResumed)
        assertTrue(fragment.binding.mapView.isAttachedToWindow)
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, fragment.bottomSheetBehavior.state)
        // The map moves to the run (as a place in the panel moves it): the runways around the new centre load.
        fragment.moveMap(31.2005, 121.47, 15f)
        idleUntil { withState(fragment.viewModel) { it.trackData.isNotEmpty() } }
        withState(fragment.viewModel) { assertEquals(listOf(2), it.trackData.map { track -> track.sections!!.sumOf { s -> s.points.size } }) }
    }
}
