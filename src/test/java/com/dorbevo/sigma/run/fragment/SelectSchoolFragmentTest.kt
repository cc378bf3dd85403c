/*
 * Checks that picking a school on the school selection page joins it at the test backend. The test
 * signs in, seeds one school into the backend's map, turns the season on and location off, then
 * taps the first row of the list. It confirms in the join dialog, waits for the page to finish and
 * reads back from the backend which school the session belongs to.
 */
package com.dorbevo.sigma.run.fragment

import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.activity.SelectSchoolActivity
import com.google.gson.JsonParser
import invite.GlobalMatchInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Joining a school in the school game: the server's schools are listed, and a picked one is joined once confirmed. */
@RunWith(RobolectricTestRunner::class)
class SelectSchoolFragmentTest {
    private val backend = StartApp.backend

    /**
     * Undoes the stored host and auth, the seeded school and the game state, all of which outlive
     * the test and would otherwise be seen by later tests in the same JVM.
     */
    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        backend.schools.remove("sel-east")
        GlobalMatchInfo.gameActivityState = -1
    }

    /**
     * Waits up to 60 seconds, draining the main looper every 20 ms; it returns quietly on timeout
     * and leaves the failure to the assertions.
     */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 60_000
        while (!done() && System.currentTimeMillis() < deadline) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
    }

    @Test
    fun aListedSchoolIsJoined() {
        val app = RuntimeEnvironment.getApplication()
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        // The saved auth makes the page's requests signed in, and the session id is kept to ask
        // the backend for the joined school at the end.
        val sid = StartApp.logIn(backend, "13800000721").also { AccountManager.saveAuthInfo(it) }.session
        AppInitializer.initSdks(app)
        backend.schools["sel-east"] = JsonParser.parseString("""{"name":"East","runners":[]}""").asJsonObject
        // The season is on (the home page keeps its stage): joining is confirmed in a dialog.
        GlobalMatchInfo.gameActivityState = 1
        // Location is off: the page asks for schools with no position.
        Settings.Secure.putInt(app.contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF)
        val activity = Robolectric.buildActivity(SelectSchoolActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rv_search_school)!!
        idleUntil { list.findViewHolderForAdapterPosition(0) != null }
        // The row tapped is the first one, so the final assertion holds only if sel-east is listed
        // at position 0.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The dialog is found only after the looper has run the click's transaction; !! fails the
        // test at once if it is missing.
        val dialog = activity.supportFragmentManager.findFragmentByTag("JoinSchoolDialog")!!
        dialog.requireView().findViewById<View>(R.id.rl_confirm).performClick()
        idleUntil { activity.isFinishing }
        assertEquals("sel-east", backend.schoolOf(sid))
        assertTrue(activity.isFinishing)
    }
}
