/*
 * Opens the season-end ranking dialog for one school and checks that it shows the school's name
 * and one row per runner that the test backend holds for that school. The order is host, login,
 * SDK start, seeding the school's runners into the backend, building a themed activity, and then
 * showing the dialog, whose runner list loads asynchronously until the adapter has rows.
 */
package com.dorbevo.sigma.run.pk

import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.school.SchoolInfo
import app.school3.RnBridgeSchoolRankInfo
import app.storage.KeyValueStore
import com.dorbevo.sigma.R
import com.dorbevo.sigma.StartApp
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The season-end sheet of a school's runners: the school's header and its runners' ranking. */
@RunWith(RobolectricTestRunner::class)
class UserRankEndListInfoDialogTest {
    private val backend = StartApp.backend

    /**
     * Removes the host, the login and the seeded school, so a later test starts without this
     * test's state.
     */
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        backend.schools.remove("end-east")
    }

    /**
     * Polls every 20 ms of real time and runs due main-looper tasks between polls, for at most 60
     * s; a timeout does not fail here, so the assertions after it report the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun theSheetShowsTheGivenSchoolAndListsItsRunners() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000731"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        // Two runners, 5000 and 7500, which add up to the 12,500 total and the count of 2 given to
        // the dialog below.
        backend.schools["end-east"] = JsonParser.parseString("""{"name":"East","runners":[""" +
            """{"openUserId":"a","nickName":"Ann","totalDistance":5000},{"openUserId":"b","nickName":"Bo","totalDistance":7500}]}""").asJsonObject
        // The theme is set on the built but not yet created activity, because setup() takes it
        // through create, start and resume.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()

        val dialog = UserRankEndListInfoDialog()
        dialog.rankEndData = RnBridgeSchoolRankInfo(schoolInfo = SchoolInfo(schoolId = "end-east", name = "East"),
            ranking = 2, totalDistance = 12_500L, totalRunUsers = 2)
        dialog.show(activity.supportFragmentManager, "rank-end")
        // A null adapter counts as zero rows, so the wait also covers the time before the list
        // exists.
        idleUntil { (dialog.rankingAdapter?.itemCount ?: 0) > 0 }

        assertEquals("East", dialog.requireView().findViewById<TextView>(com.dorbevo.sigma.run.R.id.dialog_rank_end_school_name_tv).text.toString())
        // The dialog's data carries no runners, so two rows can only come from the backend's
        // seeded list.
        assertEquals(2, dialog.rankingAdapter?.itemCount)
    }
}
