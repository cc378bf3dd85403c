/*
 * Checks that the quit page takes the user out of a school. After login, a school is seeded in the
 * in-process backend and joined with a raw HTTP call, and the join is confirmed at the backend.
 * Only then is the page opened through the router, with the school's id and name in the query.
 * Pressing exit must clear the user's school at the backend and finish the page.
 */
package com.dorbevo.sigma.run.activity

import android.content.Intent
import android.os.Looper
import android.view.View
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.R
import com.google.gson.JsonParser
import com.ixrara.slytherin.data.page.Page
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The school game's quit page (sigma://map/run-game-quit): quitting takes the user out of the school. */
@RunWith(RobolectricTestRunner::class)
class RunGameQuitActivityTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        // Removes the seeded school from the shared backend.
        backend.schools.remove("quit-north")
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun quittingLeavesTheSchool() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val sid = StartApp.logIn(backend, "13800000714").also { AccountManager.saveAuthInfo(it) }.session
        AppInitializer.initSdks(app)
        backend.schools["quit-north"] = JsonParser.parseString("""{"name":"North","runners":[]}""").asJsonObject
        // The response is closed unread: only its effect on the backend matters, and that is
        // checked next.
        OkHttpClient().newCall(Request.Builder().url(backend.url() + "quidd/school/join?sid=$sid").post(
            """{"schoolId":"quit-north","inviteUserId":"","isEntry":false}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
        // Confirms the precondition, so the null asserted below shows a quit rather than a join
        // that never happened.
        assertEquals("quit-north", backend.schoolOf(sid))

        FlooRouter.build("${Page.RUN_GAME_QUIT}?school_id=quit-north&school_name=North").navigate(true)
        var started: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val activity = Robolectric.buildActivity(RunGameQuitActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<View>(R.id.tv_exit_school).performClick()
        // The test waits on the page finishing. The membership check below assumes the quit
        // request has been handled by then.
        idleUntil { activity.isFinishing }
        assertNull(backend.schoolOf(sid))
        assertTrue(activity.isFinishing)
    }
}
