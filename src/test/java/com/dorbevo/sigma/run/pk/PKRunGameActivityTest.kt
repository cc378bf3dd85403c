/*
 * Checks the school PK page against two schools seeded into the test backend's school map, each
 * naming the other as its opponent. The first test opens the page through its route, waits for the
 * right-hand school's name and then reads both schools' names and distance totals and the order of
 * my school's runners. The second builds the activity from an explicit intent with the same two
 * keys and checks that the fragment's binding root is the fragment's own view.
 */
package com.dorbevo.sigma.run.pk

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.R
import com.google.gson.JsonParser
import com.ixrara.slytherin.data.page.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The school PK page (sigma://map/run-game-pk): both schools' names and distances and my school's runners. */
@RunWith(RobolectricTestRunner::class)
class PKRunGameActivityTest {
    private val backend = StartApp.backend

    /**
     * Removes the host, auth and both seeded schools, since they persist in shared stores and in
     * the backend's map across tests.
     */
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        backend.schools.remove("pk-east")
        backend.schools.remove("pk-west")
    }

    /**
     * Waits up to 60 seconds, sleeping 20 ms between main looper drains, and gives up silently on
     * timeout.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun showsBothSchoolsOfTheDaysPk() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000715"))
        AppInitializer.initSdks(app)
        // East's runners cover 5000 and 7500, and West's single runner covers 9000; these totals
        // drive the distances asserted below.
        backend.schools["pk-east"] = JsonParser.parseString("""{"name":"East","opponent":"pk-west","runners":[""" +
            """{"openUserId":"a","nickName":"Ann","totalDistance":5000},{"openUserId":"b","nickName":"Bo","totalDistance":7500}]}""").asJsonObject
        backend.schools["pk-west"] = JsonParser.parseString("""{"name":"West","opponent":"pk-east","runners":[""" +
            """{"openUserId":"c","nickName":"Cy","totalDistance":9000}]}""").asJsonObject

        // The query names my school and the opponent, so East is expected on the left and West on
        // the right.
        FlooRouter.build("${Page.RUN_GAME_PK}?my_school_id=pk-east&pk_school_id=pk-west").navigate(true)
        var started: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        val activity = Robolectric.buildActivity(PKRunGameActivity::class.java, started).setup().get()
        // The right-hand name is the value this test waits for before it reads the four views
        // below.
        idleUntil { activity.findViewById<TextView>(R.id.tv_right_school_name).text.isNotEmpty() }
        assertEquals("East", activity.findViewById<TextView>(R.id.tv_left_school_name).text.toString())
        // East's total of 5000 + 7500 = 12500 is shown as "12.5".
        assertEquals("12.5", activity.findViewById<TextView>(R.id.tv_left_school_data).text.toString())
        assertEquals("West", activity.findViewById<TextView>(R.id.tv_right_school_name).text.toString())
        // West's 9000 is shown with one decimal as "9.0".
        assertEquals("9.0", activity.findViewById<TextView>(R.id.tv_right_school_data).text.toString())
        // My school's runners, longest first.
        val fragment = activity.fragment as PKRunGameFragment
        // The ranking fills in separately from the header, so the test waits for a runner's name
        // to appear in the adapter.
        idleUntil { fragment.rankAdapter.items.any { it?.schoolUser?.nickName == "Bo" } }
        // Bo's 7500 ranks before Ann's 5000; null items and items without a school user are
        // skipped before the first two names are taken.
        assertEquals(listOf("Bo", "Ann"), fragment.rankAdapter.items.mapNotNull { it?.schoolUser?.nickName }.take(2))
    }

    @Test
    fun thePkPagesBindingGivesThePageViewAsItsRoot() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800000716"))
        AppInitializer.initSdks(app)
        // The intent is built directly, with extras named like the route's query keys.
        val started = Intent(app, PKRunGameActivity::class.java).putExtra("my_school_id", "pk-east").putExtra("pk_school_id", "pk-west")
        val activity = Robolectric.buildActivity(PKRunGameActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val fragment = activity.fragment as PKRunGameFragment
        // assertSame requires the binding's root to be the very view object the fragment holds,
        // not an equal copy.
        assertSame(fragment.requireView(), fragment.binding.root)
    }
}
