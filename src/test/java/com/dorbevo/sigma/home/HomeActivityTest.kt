/*
 * Drives HomeActivity under Robolectric against the test backend. One case taps the three bottom
 * tabs and checks that each shows its fragment, then reads the chat tab's Compose plan strip and
 * the location the backend received. The other checks that ValidPlanCache keeps a stored snapshot
 * when the plan query fails for an unknown session. Setup logs a user in and keeps the session for
 * direct HTTP calls. Teardown removes the goal plan, the location cache's timeout, the host and
 * the account.
 */
package com.dorbevo.sigma.home

import android.Manifest
import android.content.Intent
import android.os.Looper
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.storage.KeyValueStore
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.chat.page.ChatFragment
import com.google.gson.JsonParser
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlinx.coroutines.runBlocking
import trainingplan.ValidPlanCache

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val backend = StartApp.backend

    /**
     * Session id from the login in setup, sent as the sid query parameter when the test calls the
     * backend itself.
     */
    private var session = ""

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        session = StartApp.logIn(backend, "13800000002").also { AccountManager.saveAuthInfo(it) }.session
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        backend.goalPlans.remove("g-home")
        KeyValueStore.create("location_cache").remove("timeout")
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun eachTabShowsItsFragment() {
        // The user saved a goal group's plan (the plan in training), and the phone may tell where it is.
        val plan = """{"planId":"p-home","planName":"Half marathon","stages":[{"stageIndex":0,"days":[{"date":"${java.time.LocalDate.now()}","title":"Easy run"}]}]}"""
        // The same JSON is stored under goal group g-home and posted to the plan edit endpoint as
        // this user. The response is closed unread. Its one day is dated today.
        backend.goalPlans["g-home"] = JsonParser.parseString(plan).asJsonObject
        OkHttpClient().newCall(Request.Builder().url(backend.url() + "quidd/ai/training-plan/edit?sid=" + session)
            .post(plan.toRequestBody("application/json".toMediaType())).build()).execute().close()
        // With the permission granted and a cached position whose timeout is one minute ahead,
        // home has a location to report; the backend is later expected to hold latitude 31.2 for
        // this user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        KeyValueStore.create("location_cache").apply { putString2("latitude", "31.2"); putString2("longitude", "121.47"); putLong2("timeout", System.currentTimeMillis() + 60_000) }
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent()).setup().get()
        // One second of looper time lets the work posted by home's start run before any tab is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val tabs = home.binding!!.bottomTabWidget.binding
        // Each pair is a tab view and the fragment class that the switcher must then report as
        // current and visible.
        for ((view, type) in listOf(tabs.tabSigLayout to ChatFragment::class.java,
                tabs.tvStartRun to HomeFragment::class.java, tabs.tvProfile to ProfileFragment::class.java)) {
            view.performClick()
            // Runs the fragment transaction posted by the click before the current fragment is
            // read.
            shadowOf(Looper.getMainLooper()).idle()
            val shown = home.tabFragmentSwitcher.getCurrentFragment()
            assertEquals(type, shown?.javaClass)
            assertTrue(shown!!.isVisible)
        }
        // The chat tab's plan strip names the plan in training; home's start told the server where the phone is.
        val strip = home.supportFragmentManager.fragments.filterIsInstance<ChatFragment>().single().binding.trainingPlanStrip
        // Collects the Text semantics of a node and of all its descendants, depth first; each
        // node's text list is joined into one string.
        fun texts(n: SemanticsNode): List<String> = listOfNotNull(n.config.getOrNull(SemanticsProperties.Text)?.joinToString()) + n.children.flatMap { texts(it) }
        // The strip's first child is the Compose view root. It is measured and laid out on every
        // call, so the semantics tree shows the latest recomposition.
        val root = { (strip.getChildAt(0) as ViewRootForTest).run { measureAndLayoutForTest(); texts(semanticsOwner.unmergedRootSemanticsNode) } }
        val end = System.currentTimeMillis() + 60_000
        // Waits up to 60 s, with 50 ms of looper time per pass, until the plan name is shown and
        // the backend holds a location for this user id.
        while (System.currentTimeMillis() < end && ("Half marathon" !in root() || !backend.userLocations.containsKey(AccountManager.getUserId2())))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // The collected texts serve as the failure message.
        assertTrue(root().toString(), "Half marathon" in root())
        assertEquals(31.2, backend.userLocations[AccountManager.getUserId2()]?.get("latitude")?.asDouble)
    }

    @Test
    fun aFailedPlanQueryKeepsTheValidPlanSnapshot() {
        // The server no longer knows the session, so the plan query fails (no data): that is no "no active plan" answer.
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800099100").copy(session = "expired"))
        // The snapshot goes into the account's own store, under ValidPlanCache.CACHE_ID.
        val store = KeyValueStore.create(AccountManager.getCacheKey())
        val snapshot = """{"planStatus":2,"startDate":"2026-01-01","endDate":"2099-12-31"}"""
        store.putString(ValidPlanCache.CACHE_ID, snapshot)
        // refreshSnapshot suspends, so runBlocking waits for it to finish before the store is
        // read.
        runBlocking { ValidPlanCache.refreshSnapshot() }
        // Equal strings mean the failed query neither cleared nor rewrote the stored snapshot.
        assertEquals(snapshot, store.getString(ValidPlanCache.CACHE_ID, null))
        // Removed here because forget() does not clear this key.
        store.remove(ValidPlanCache.CACHE_ID)
    }
}
