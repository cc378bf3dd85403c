/*
 * Checks the school run game's map page against the in-process backend. The test logs in, seeds a
 * school with two runners, joins it and ends one run through raw HTTP. It then opens the page
 * through the router and builds the activity from the captured intent. The ranking list, header
 * totals, map position and runner bubbles are read from views or view-model state. Each is polled
 * until loaded, since each comes back from its own request.
 */
package com.dorbevo.sigma.run.activity

import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.airbnb.mvrx.withState
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.fragment.MapRunGameFragment
import com.dorbevo.sigma.run.fragment.SchoolRunListFragment
import com.google.gson.JsonParser
import com.ixrara.slytherin.data.page.Page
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

/** The school run game's map page (sigma://map/run-game?run_game_id=…, as the school entry opens it): its header's
 * totals, the map opened on its members' runs, and its bottom sheet paging the school's runners' rankings. */
@RunWith(RobolectricTestRunner::class)
class MapRunGameActivityTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        // Removes the seeded school from the shared backend so later tests don't find it.
        backend.schools.remove("game-north")
    }

    /**
     * Polls for up to 60 seconds, sleeping 20 ms and draining the main looper on each pass so
     * replies posted from network threads get handled. On timeout it returns quietly, and the next
     * assertion reports the failure.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    /**
     * Sends a JSON POST straight to the backend with the session id in the query, bypassing the
     * app's own client. The reply body is read as a string, so a reply without a body throws.
     */
    private fun post(path: String, sid: String, body: String) = OkHttpClient().newCall(Request.Builder()
        .url(backend.url() + path + "?sid=" + sid).post(body.toRequestBody("application/json".toMediaType())).build()).execute().body!!.string()

    @Test
    fun showsTheSchoolsRankings() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        val sid = StartApp.logIn(backend, "13800000771").also { AccountManager.saveAuthInfo(it) }.session
        AppInitializer.initSdks(app)
        backend.schools["game-north"] = JsonParser.parseString("""{"name":"North","runners":[""" +
            """{"openUserId":"a","nickName":"Ann","totalDistance":5000,"city":"Wuhan"},{"openUserId":"b","nickName":"Bo","totalDistance":7500,"city":"Hefei"}]}""").asJsonObject
        // The user joined the school and ended a run there.
        post("quidd/school/join", sid, """{"schoolId":"game-north"}""")
        val noteId = JsonParser.parseString(post("quidd/v2/sport/start", sid, "{}")).asJsonObject["data"].asJsonObject["noteId"].asString
        // One fix at latitude 30.5: the page later opens its map at this latitude.
        post("quidd/sport/moving/report", sid, """{"batchPoints":[{"trackId":"$noteId","batchId":0,"points":[{"latitude":30.5,"longitude":114.3,"locatetime":1000}]}]}""")
        post("quidd/sport/end", sid, """{"noteId":"$noteId","exerciseMetrics":{"distance":220,"runTime":90}}""")

        FlooRouter.build("${Page.MAP_RUN_GAME}?run_game_id=game-north").navigate(true)
        var started: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val activity = Robolectric.buildActivity(MapRunGameActivity::class.java, started).setup().get()
        // single() throws if the activity holds none or more than one of these fragments.
        val page = activity.supportFragmentManager.fragments.filterIsInstance<MapRunGameFragment>().single()
        // Returns null until the ranking list fragment is added and its ranking reply has arrived,
        // which is what the poll below waits for.
        fun names() = page.childFragmentManager.fragments.filterIsInstance<SchoolRunListFragment>().firstOrNull()?.let { list ->
            withState(list.viewModel) { it.schoolUserRankAsync()?.data?.userRankingList?.map { r -> r.schoolUser?.nickName } }
        }
        idleUntil { names() != null }
        // Ranked by distance, highest first: Bo's 7500 m comes before Ann's 5000 m.
        assertEquals(listOf("Bo", "Ann"), names())
        // The header's totals: the runners' 12.5 km, the member's runway, two cities; the map opens where that run began.
        idleUntil { page.viewBinding.totalWaysText.text.toString() == "1" }
        // 5000 m + 7500 m = 12.50 km, shown with two decimals. There is one run by the member, and
        // two cities, Wuhan and Hefei.
        assertEquals(listOf("12.50", "1", "2"), listOf(page.viewBinding.tvTotalDistance, page.viewBinding.totalWaysText, page.viewBinding.totalCityText).map { it.text.toString() })
        assertEquals(30.5, page.pendingLatitude, 1e-9)
        // The runners' bubbles, each with its distance.
        assertEquals(listOf("7.50 km", "5.00 km"), withState(page.schoolMateStatusModel) { it.schoolUserList.map { u -> u.dynamicsInfo } })
    }
}
