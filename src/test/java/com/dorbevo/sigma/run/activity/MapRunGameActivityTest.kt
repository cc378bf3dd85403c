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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The school run game's map page (sigma://map/run-game?run_game_id=…, as the school entry opens it): its bottom sheet
 * pages the school's runners' rankings. */
@RunWith(RobolectricTestRunner::class)
class MapRunGameActivityTest {
    private val backend = StartApp.backend

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        backend.schools.remove("game-north")
    }

    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 8000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun showsTheSchoolsRankings() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000771"))
        AppInitializer.initSdks(app)
        backend.schools["game-north"] = JsonParser.parseString("""{"name":"North","runners":[""" +
            """{"openUserId":"a","nickName":"Ann","totalDistance":5000},{"openUserId":"b","nickName":"Bo","totalDistance":7500}]}""").asJsonObject

        FlooRouter.build("${Page.MAP_RUN_GAME}?run_game_id=game-north").navigate(true)
        var started: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val activity = Robolectric.buildActivity(MapRunGameActivity::class.java, started).setup().get()
        val page = activity.supportFragmentManager.fragments.filterIsInstance<MapRunGameFragment>().single()
        fun names() = page.childFragmentManager.fragments.filterIsInstance<SchoolRunListFragment>().firstOrNull()?.let { list ->
            withState(list.viewModel) { it.schoolUserRankAsync()?.data?.userRankingList?.map { r -> r.schoolUser?.nickName } }
        }
        idleUntil { names() != null }
        assertEquals(listOf("Bo", "Ann"), names())
    }
}
