package com.dorbevo.sigma.run.activity

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.callaren.RegionLevel
import app.media2.CountryCacheManager
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.amap.api.maps.ShadowAMap
import app.map4.AMapView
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
import org.robolectric.shadow.api.Shadow
import java.time.Duration

/** The running diary map (sigma://map/diary...): the route opens the diary page with its map and hidden track sheet;
 * when the map's centre moves near the user's ended run, the diary loads that run's route. */
@RunWith(RobolectricTestRunner::class)
class CallaRenActivityTest {
    private val backend = StartApp.backend
    private val japan = "392000000"

    @After
    fun forget() {
        backend.countryFences.remove(japan)
        CountryCacheManager.fenceCache.remove(japan)
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    private fun post(path: String, sid: String, body: String) = OkHttpClient().newCall(Request.Builder()
        .url(backend.url() + path + "?sid=" + sid).post(body.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()

    /** The user [phone] logs in and has an ended run at the server: two fixes from ([lat], [lng]) northwards, 220 m. */
    private fun loggedInWithAnEndedRun(phone: String, lat: Double, lng: Double, startTime: Long) {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val sid = StartApp.logIn(backend, phone).also { AccountManager.saveAuthInfo(it) }.session
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        val noteId = JsonParser.parseString(post("quidd/v2/sport/start", sid, "{}")).asJsonObject["data"].asJsonObject["noteId"].asString
        fun point(i: Int) = """{"latitude":${lat + i * 0.001},"longitude":$lng,"locatetime":${startTime + 1000L * i}}"""
        post("quidd/sport/moving/report", sid, """{"batchPoints":[{"trackId":"$noteId","batchId":0,"section":0,"points":[${point(0)},${point(1)}]}]}""")
        post("quidd/sport/end", sid, """{"noteId":"$noteId","exerciseMetrics":{"distance":220,"displayDistance":220,"runTime":90}}""")
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }
    }

    @Test
    fun theRouteOpensTheDiaryMap() {
        val app = RuntimeEnvironment.getApplication()
        // An ended run at the server, its track a few hundred metres long.
        loggedInWithAnEndedRun("13800000717", 31.2, 121.47, 0L)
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

    /** A user whose ended run lies in a country whose border the server holds: the diary loads the totals, draws the
     * run's line and shows the totals; zoomed out to country level it lists the visited country and draws its border. */
    @Test
    fun theDiaryDrawsTheRunTotalsAndZoomedOutItsCountry() {
        val app = RuntimeEnvironment.getApplication()
        backend.countryFences[japan] = listOf(listOf(35.0 to 139.0, 35.0 to 140.0, 36.0 to 140.0, 36.0 to 139.0)
            .map { (lat, lng) -> mapOf("latitude" to lat, "longitude" to lng) })
        loggedInWithAnEndedRun("13800000718", 35.5, 139.5, 1_700_000_000_000)
        // No run ended in this process (as after a restart): the diary opens and asks for the borders its cache lacks.
        FlooRouter.build(Page.MAP_DIARY).navigate(true)
        var started: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == CallaRenActivity::class.java.name }?.also { started = it } != null }
        val fragment = Robolectric.buildActivity(CallaRenActivity::class.java, started).setup().get().fragment as CallaRenNewFragment
        idleUntil { CountryCacheManager.fenceCache.get(japan) != null }
        val map = Shadow.extract<ShadowAMap>((fragment.binding.mapView.getXYMapView().getMMapView() as AMapView).map)
        idleUntil { map.polylines.isNotEmpty() }
        assertEquals(listOf(35.5, 35.501), map.polylines.flatMap { it.points }.map { it.latitude }.distinct().sorted())
        assertEquals("1条路线 0.22公里", fragment.binding.summaryText.text.toString())
        // Zoomed out to country level: the visited country is listed with its run and its border is drawn.
        fragment.binding.mapView.getXYMapView().setZoomLevel(3f)
        idleUntil { fragment.mapDelegate!!.countryPolygons.isNotEmpty() }
        assertEquals(RegionLevel.COUNTRY, fragment.mapMode)
        assertEquals(1, fragment.mapDelegate!!.countryPolygons.size)
        withState(fragment.viewModel) { assertEquals(listOf(japan to 1), it.countryData.map { c -> c.countryCode to c.trackCount }) }
    }
}
