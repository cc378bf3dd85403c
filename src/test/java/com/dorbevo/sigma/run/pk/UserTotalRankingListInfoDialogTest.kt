/*
 * Tests the season ranking dialog, which pages a school's runners from the backend. The app's
 * requests go through a MockWebServer whose dispatcher asks the shared backend for each answer and
 * can then hold the season-users answer on a latch, so a first page can be kept in flight on
 * purpose. Setup logs in, points the host at that server and seeds two runners. Teardown releases
 * any held answer before it shuts the server down.
 */
package com.dorbevo.sigma.run.pk

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.school.SchoolInfo
import app.school3.RnBridgeSchoolRankInfo
import app.storage.KeyValueStore
import com.dorbevo.sigma.R
import com.dorbevo.sigma.StartApp
import com.google.gson.JsonParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/** The season sheet of a school's runners, paged from the school's ranking. */
@RunWith(RobolectricTestRunner::class)
class UserTotalRankingListInfoDialogTest {
    private val backend = StartApp.backend

    /** The backend over a slow line: a held season-ranking answer reaches the app only once it is let go. */
    private var heldPage: CountDownLatch? = null
    /**
     * The answer is built before the wait, so a held page carries the runners the backend had when
     * the request arrived, not those it has once the page is released.
     */
    private val line = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val answer = backend.dispatch(request)
                // heldPage is read once per request: null passes the answer at once, and a latch
                // holds it for up to 30 s or until it is counted down.
                if (request.requestUrl?.encodedPath == "/quidd/school/lucky/rank/season/users") heldPage?.await(30, TimeUnit.SECONDS)
                return answer
            }
        }
        // Started in the initializer, so url() can be used in @Before.
        start()
    }

    @Before
    fun logIn() {
        StartApp.createProviders()
        // Pointing the host at the dispatcher's server rather than at the backend directly puts
        // every request through the hold.
        KeyValueStore.create("host_setting").putString("host", line.url("/").toString())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000732"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        backend.schools["total-east"] = JsonParser.parseString("""{"name":"East","runners":[""" +
            """{"openUserId":"a","nickName":"Ann","totalDistance":5000},{"openUserId":"b","nickName":"Bo","totalDistance":7500}]}""").asJsonObject
    }

    @After
    fun forget() {
        // Counting down first frees a dispatcher thread that may still be waiting on the latch;
        // otherwise that thread would sit out the rest of its 30 s wait.
        heldPage?.countDown()
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        backend.schools.remove("total-east")
        line.shutdown()
    }

    /**
     * Runs the main looper for a fixed span of real time whatever the state, leaving time for
     * requests to leave and answers to land.
     */
    private fun idleFor(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Returns as soon as the dialog is shown; its first page arrives later, through the server.
     */
    private fun openSheet(): UserTotalRankingListInfoDialog {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).apply { get().setTheme(R.style.AppTheme) }.setup().get()
        val dialog = UserTotalRankingListInfoDialog()
        dialog.rankingInfo = RnBridgeSchoolRankInfo(schoolInfo = SchoolInfo(schoolId = "total-east", name = "East"),
            ranking = 2, totalDistance = 12_500L, totalRunUsers = 2)
        dialog.show(activity.supportFragmentManager, "total-ranking")
        return dialog
    }

    @Test
    fun theSheetListsTheRunnersOfTheGivenSchool() {
        val dialog = openSheet()
        idleUntil { (dialog.userAdapter?.itemCount ?: 0) > 0 }
        assertEquals(2, dialog.userAdapter?.itemCount)
    }

    @Test
    fun aPageAskedForWhileTheFirstIsStillLoadingDoesNotListItsRunnersTwice() {
        // The latch is installed before the sheet opens, so the sheet's first season-users request
        // is the one that gets held.
        val held = CountDownLatch(1).also { heldPage = it }
        val dialog = openSheet()
        // The sheet is open and its first page is on its way; a third runner joins the ranking and
        // a scroll to the bottom asks for a page again before the first page arrives.
        idleFor(1_000)
        backend.schools.getValue("total-east").getAsJsonArray("runners")
            .add(JsonParser.parseString("""{"openUserId":"c","nickName":"Cy","totalDistance":6000}"""))
        // With the hold cleared, the page asked for next is answered without delay, while the
        // first stays blocked on its own latch.
        heldPage = null
        dialog.loadMoreRankings()
        idleFor(1_000)
        // Releases the first page after the second request has had its chance to answer.
        held.countDown()
        idleUntil { (dialog.userAdapter?.itemCount ?: 0) > 0 }
        // Another two seconds let any late page land, so a duplicate listing would show in the
        // count.
        idleFor(2_000)
        // Two rows, not three or four: the page asked for while the first was loading adds nothing
        // to the list.
        assertEquals(2, dialog.userAdapter?.itemCount)
    }
}
