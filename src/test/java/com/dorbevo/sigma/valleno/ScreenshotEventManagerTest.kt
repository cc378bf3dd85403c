/*
 * Drives the push-to-picture path end to end against the shared test server. The test logs in,
 * creates and ends one run with six track points through the server's HTTP API, turns on the
 * push-picture config and waits for the config sync to report it, then opens the home screen. A
 * long-link push naming the run must make home add the person-track map fragment with that run as
 * its only task. The test then polls until the server holds a track picture for the run, checks
 * the drawn polyline, the uploaded file under the app's object-store folder and the URL the task
 * manager records. The backend, the key-value stores and the task manager's fields are
 * process-wide, so the teardown and the resets before the home screen keep other tests from seeing
 * this one's state.
 */
package com.dorbevo.sigma.valleno

import android.app.ActivityManager
import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.config4.ConfigSyncManager
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.home.HomeActivity
import com.amap.api.maps.ShadowAMap
import app.map4.AMapView
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.robolectric.shadow.api.Shadow
import com.lorvodex.longlink.ShadowLongLink
import com.sellafen.slytherin.biz_common.router.args.ValleNoPageArgs
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import screenshot.ScreenshotSwitch
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ScreenshotEventManagerTest {
    /**
     * Shared by every test in the process: the host setting written below points the app at this
     * server.
     */
    private val backend = StartApp.backend

    @After
    fun forget() {
        // The config flag goes first, so a later test's config sync no longer sees push-taken
        // pictures turned on.
        backend.configs.remove("use_push_take_pic")
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /**
     * Blocking JSON POST on the test thread; the path is appended to the server URL, and the call
     * throws when the response has no body.
     */
    private fun post(path: String, json: String) = OkHttpClient().newCall(Request.Builder().url(backend.url() + path)
        .post(json.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()

    @Test
    fun aRunThatThePushNamesGetsItsTrackMapTaken() {
        // Set before the SDKs start, so the config sync they run can fetch the flag.
        backend.configs["use_push_take_pic"] = "true"
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val auth = StartApp.logIn(backend, "13800009601")
        AccountManager.saveAuthInfo(auth)
        // The user's imported run, ended, with its track on the server.
        val noteId = JsonParser.parseString(post("quidd/v2/sport/start?sid=${auth.session}", "{}"))
            .asJsonObject.getAsJsonObject("data").get("noteId").asString
        // Worked numbers: latitudes are 31.2 + i × 0.0001 for i = 0..5, so the northernmost is
        // 31.2005, which the assertion on the drawn track checks; locatetimes are 3 s apart.
        val points = (0..5).joinToString(",") { """{"latitude":${31.2 + it * 0.0001},"longitude":121.47,"locatetime":${1_700_000_000_000 + it * 3000}}""" }
        post("quidd/sport/moving/report?sid=${auth.session}", """{"batchPoints":[{"trackId":"$noteId","batchId":0,"points":[$points]}]}""")
        post("quidd/sport/end?sid=${auth.session}", """{"noteId":"$noteId","exerciseMetrics":{"distance":60}}""")
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        // Advances the main looper 100 ms of virtual time per pass for up to 60 s of real time;
        // there is no assertion on timeout, so a flag that never arrives shows up as a later
        // failure.
        val end = System.currentTimeMillis() + 60_000; while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (ConfigSyncManager.isUsePushTakePic()) break
        }
        ScreenshotSwitch.sync()
        // a device with memory to spare (the host's stand-in reports none, which the load check reads as too high)
        val app = RuntimeEnvironment.getApplication()
        // 8L shl 30 is 8 GiB in total and 4L shl 30 is 4 GiB available.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setMemoryInfo(ActivityManager.MemoryInfo().apply {
            totalMem = 8L shl 30; availMem = 4L shl 30
        })
        // an earlier test's home screen, never destroyed in this JVM, may still be the bound one
        GlobalScreenshotTaskManager.currentActivity = null
        // Cleared so that an unfinished task from another test cannot keep this push from being
        // processed.
        GlobalScreenshotTaskManager.isProcessing = false
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup().get()
        // One virtual second lets the home screen finish its start-up posts before the push
        // arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The long link pushes to the screenshot client's tunnel: one imported run to draw.
        val text = """{"eventType":1,"index":0,"messageBody":"[{\"noteId\":\"$noteId\",\"startTime\":1700000000000,\"userId\":\"u\",\"source\":3}]"}"""
        val deadline = System.currentTimeMillis() + 60_000
        // Retries every 50 ms while push returns false, for up to 60 s, so the push is not lost
        // before the tunnel has a receiver.
        while (!ShadowLongLink.push("sigma_client_gen_pic_notify", text.toByteArray()) && System.currentTimeMillis() < deadline) Thread.sleep(50)
        var fragment: PersonTrackValleNoFragment? = null
        // Polls up to 600 × 100 ms; `?: continue` keeps looping while the tag is absent, and on
        // timeout fragment stays null, so the `!!` below throws.
        for (i in 0 until 600) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
            fragment = home.supportFragmentManager.findFragmentByTag("person_track_ghost_map_fragment") as PersonTrackValleNoFragment? ?: continue
            break
        }
        val tasks = fragment!!.requireArguments().getParcelableArrayList<ValleNoPageArgs>("key_args_list")!!
        // Exactly one task is expected, and the push's source 3 must reach the fragment as
        // "third_import".
        assertEquals(listOf(noteId to "third_import"), tasks.map { it.noteId to it.source })
        // The run's track is drawn on the fragment's map, its snapshot goes up to the object store and the server
        // gets the picture as the run's cover.
        for (i in 0 until 600) {
            // Waits up to about 60 s for the server to record a picture for this run, which ends
            // the map-draw, upload and cover steps.
            if (backend.trackPics.containsKey(noteId)) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        // Reaches through the fragment's map view to the AMap and its Robolectric shadow, which
        // records the polylines added to it.
        val map = (fragment.mapView!!.getXYMapView()!!.getMMapView() as AMapView).map
        val drawn = Shadow.extract<ShadowAMap>(map).polylines.flatMap { it.points }
        // Tolerance 1e-6 around the 31.2005 built from the reported points.
        assertEquals(31.2005, drawn.maxOf { it.latitude }, 1e-6)
        val key = backend.trackPics[noteId]!!
        // The key the server received must match the end of a file path under filesDir/cos.
        assertTrue(java.io.File(RuntimeEnvironment.getApplication().filesDir, "cos").walk().any { it.path.endsWith(key) })
        // The task manager records its result after the upload, so this waits up to 60 s for the
        // entry, which must be the server URL followed by "files/" and the key.
        for (i in 0 until 600) if (GlobalScreenshotTaskManager.processedNoteIds[noteId] == null) Thread.sleep(100)
        assertEquals(backend.url() + "files/$key", GlobalScreenshotTaskManager.processedNoteIds[noteId])
    }
}
