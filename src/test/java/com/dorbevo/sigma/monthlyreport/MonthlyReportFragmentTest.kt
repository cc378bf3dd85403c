/*
 * Checks the monthlyReportImage async handler of NativeTakeSnapBridge, as the monthly report page
 * calls it over React Native. Each case logs in, records one run this month (a sport start plus
 * six reported track points), starts HomeActivity, then invokes the handler with this year and
 * month and polls until a NativeResult arrives. The first case expects code 0, a non-empty image
 * file and one uploaded picture key for the month at the backend. The second asks twice at once
 * and expects one answer for each caller, the later one with the image. It then removes the keys
 * it added.
 */
package com.dorbevo.sigma.monthlyreport

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.bridge5.NativeTakeSnapBridge
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.home.HomeActivity
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration
import java.time.ZonedDateTime

@RunWith(RobolectricTestRunner::class)
class MonthlyReportFragmentTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /**
     * Posts JSON to a backend path and returns the response body as text; callers put the session
     * into the path.
     */
    private fun post(path: String, json: String) = OkHttpClient().newCall(Request.Builder().url(backend.url() + path)
        .post(json.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()

    @Test
    fun thePageAsksForTheMonthsMapImage() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val auth = StartApp.logIn(backend, "13800009604")
        AccountManager.saveAuthInfo(auth)
        // This month the user ran once; the server holds the run's track.
        val now = ZonedDateTime.now()
        // noteId from the start reply's data names the run; the reported batch uses it as trackId.
        val noteId = JsonParser.parseString(post("quidd/v2/sport/start?sid=${auth.session}", "{}"))
            .asJsonObject.getAsJsonObject("data").get("noteId").asString
        // Six points, indexed 0 to 5. Each lies 0.0001 degrees further north and 3 s later than
        // the one before, starting at now, so all of them fall in this month.
        val points = (0..5).joinToString(",") { """{"latitude":${31.2 + it * 0.0001},"longitude":121.47,"locatetime":${now.toInstant().toEpochMilli() + it * 3000}}""" }
        post("quidd/sport/moving/report?sid=${auth.session}", """{"batchPoints":[{"trackId":"$noteId","batchId":0,"points":[$points]}]}""")
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The report page's call through the React Native bridge.
        val results = mutableListOf<NativeResult>()
        NativeTakeSnapBridge().getAsyncHandlers()["monthlyReportImage"]!!
            .invoke(hashMapOf("year" to now.year, "month" to now.monthValue), object : ResultListener2 {
                override fun onResult(result: NativeResult) { results += result }
            })
        // Up to 600 passes, each a 100 ms sleep plus one second of looper time, stopping at the
        // first result.
        for (i in 0 until 600) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (results.isNotEmpty()) break
        }
        // single() also fails if the listener was called more than once.
        val result = results.single()
        // The result message is the failure text when the code is not 0.
        assertEquals(result.message, 0, result.code)
        val path = ((result.data as Map<*, *>)["imagePath"] as String).removePrefix("file://")
        assertTrue(File(path).length() > 0)
        // The picture goes up to the object store and its key to the server, for this month.
        for (i in 0 until 600) {
            // Backend keys end with a space, then year-month with the month unpadded; for example,
            // March is written as 3, not 03.
            if (backend.monthMapPics.keys.any { it.endsWith(" ${now.year}-${now.monthValue}") }) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Exactly one key for this month, so the picture was uploaded once.
        assertEquals(1, backend.monthMapPics.keys.count { it.endsWith(" ${now.year}-${now.monthValue}") })
    }

    /** The page asks twice before the first picture is ready: each call gets an answer, and the later one the picture. */
    @Test
    fun aSecondAskAnswersBothCallers() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val auth = StartApp.logIn(backend, "13800009606")
        AccountManager.saveAuthInfo(auth)
        val now = ZonedDateTime.now()
        val noteId = JsonParser.parseString(post("quidd/v2/sport/start?sid=${auth.session}", "{}"))
            .asJsonObject.getAsJsonObject("data").get("noteId").asString
        val points = (0..5).joinToString(",") { """{"latitude":${31.2 + it * 0.0001},"longitude":121.47,"locatetime":${now.toInstant().toEpochMilli() + it * 3000}}""" }
        post("quidd/sport/moving/report?sid=${auth.session}", """{"batchPoints":[{"trackId":"$noteId","batchId":0,"points":[$points]}]}""")
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val first = mutableListOf<NativeResult>()
        val second = mutableListOf<NativeResult>()
        // Keys present before the calls, so the new keys this case adds can be told apart.
        val before = backend.monthMapPics.keys.toSet()
        val handler = NativeTakeSnapBridge().getAsyncHandlers()["monthlyReportImage"]!!
        handler.invoke(hashMapOf("year" to now.year, "month" to now.monthValue), object : ResultListener2 {
            override fun onResult(result: NativeResult) { first += result }
        })
        // Both calls go out before any looper time passes, so the second one arrives while the
        // first is still being worked on.
        handler.invoke(hashMapOf("year" to now.year, "month" to now.monthValue), object : ResultListener2 {
            override fun onResult(result: NativeResult) { second += result }
        })
        for (i in 0 until 600) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            if (first.isNotEmpty() && second.isNotEmpty()) break
        }
        // The first caller must get exactly one answer; its content is not checked.
        assertEquals(1, first.size)
        val result = second.single()
        assertEquals(result.message, 0, result.code)
        assertTrue(File(((result.data as Map<*, *>)["imagePath"] as String).removePrefix("file://")).length() > 0)
        // This user's picture is taken off the server again once it arrives, so the other case counts only its own.
        for (i in 0 until 600) {
            // Waits for a new key, since the upload may still be running after the result has
            // arrived.
            if (backend.monthMapPics.keys.any { it !in before }) break
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Removing through the key view removes the entries from backend.monthMapPics itself.
        backend.monthMapPics.keys.removeAll { it !in before }
    }
}

