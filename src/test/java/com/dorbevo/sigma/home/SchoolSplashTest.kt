/*
 * Checks that home's start stores the school splash. The backend gets a school with one runner, an
 * activity that spans now, and two picture files. The user joins the school, HomeActivity starts,
 * and the test waits until SplashManager reports every file of the stored splash info as
 * downloaded. It then checks the school name and ranking. Teardown removes the school, activity,
 * pictures, host and auth info.
 */
package com.dorbevo.sigma.home

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.splash.SplashManager
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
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

/** Home's start loads the school season: the school splash of the user's school (a top-ten school's pictures) is
 * downloaded and stored for the next start. */
@RunWith(RobolectricTestRunner::class)
class SchoolSplashTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        backend.schools.remove("s49")
        backend.schoolActivity = null
        backend.splashPictures.clear()
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    @Test
    fun theUsersSchoolSplashIsStoredAfterStart() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // Session of the fresh login, used as sid for the join request.
        val sid = StartApp.logIn(backend, "13800004902").also { AccountManager.saveAuthInfo(it) }.session
        AppInitializer.initSdks(app)
        backend.schools["s49"] = JsonParser.parseString("""{"name":"North Campus","runners":[{"openUserId":"u1","nickName":"Ann","totalDistance":99000000}]}""").asJsonObject
        val now = System.currentTimeMillis()
        // The activity runs from one day (86,400,000 ms) before now to one day after, so it is
        // current when home loads it.
        backend.schoolActivity = JsonParser.parseString("""{"activityName":"Lucky Run","startTime":${now - 86_400_000},"endTime":${now + 86_400_000}}""").asJsonObject
        // Both picture bodies are 16 bytes long and filled with 1 and 2, so the two stored files
        // differ.
        backend.splashPictures["bg"] = ByteArray(16) { 1 }
        backend.splashPictures["school-s49"] = ByteArray(16) { 2 }
        // The join is posted with this session before home starts; the response is closed unread.
        OkHttpClient().newCall(Request.Builder().url(backend.url() + "quidd/school/join?sid=$sid")
            .post("""{"schoolId":"s49"}""".toRequestBody("application/json".toMediaType())).build()).execute().close()

        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup().get()
        val deadline = System.currentTimeMillis() + 60_000
        // Polls for up to 60 s, sleeping 20 ms and running due main-looper tasks. Each pass
        // reloads the stored splash info, so the check follows whatever home has stored so far.
        while (!SplashManager.isAllFilesDownloaded(home, SplashManager.loadSplashInfo()) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle()
        }
        // The !! fails the test if no splash info was stored.
        val splash = SplashManager.loadSplashInfo()!!
        assertEquals("North Campus", splash.schoolName)
        assertEquals(1, splash.schoolRankings)
        // Checked again, so a timeout shows as a failed assertion rather than passing silently.
        assertTrue(SplashManager.isAllFilesDownloaded(home, splash))
    }
}
