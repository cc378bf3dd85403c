/*
 * Covers Garmin's connect page: linking through Garmin's OAuth callback, keeping the token out of
 * the tracked impression of the auth page, and unlinking from the data-sync page. Linking follows
 * the route to the page, its bottom button, the guide sheet's click listener and
 * GarminAuthorizationActivity. That activity's WebView URL supplies oauth_token, and the test
 * feeds the callback to the WebView client. Unlike the other link tests, no result is handed back:
 * the test waits for the auth page to finish and then reads the backend's linked apps. Backend
 * state is per logged-in user and is polled, because the app's requests finish asynchronously.
 */
package com.dorbevo.sigma.connect.fragment

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import com.dorbevo.sigma.R
import com.dorbevo.sigma.StartApp
import com.dorbevo.sigma.connect.activity.AllConnectAppActivityTest.Companion.next
import com.dorbevo.sigma.connect.activity.AllConnectAppActivityTest.Companion.open
import com.dorbevo.sigma.connect.activity.AllConnectAppActivityTest.Companion.texts
import com.dorbevo.sigma.connect.activity.AllConnectAppActivityTest.Companion.waitForTexts
import com.dorbevo.sigma.connect.view.DataImportAppView
import com.dorbevo.sigma.connect.activity.GarminAuthorizationActivity
import com.google.gson.JsonObject
import com.ixrara.slytherin.data.page.Page
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GarminConnectFragmentTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800011102"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun linkingGoesThroughGarminsPageAndTheCallbackLinksTheApp() {
        // The app type given here, "2", is the id expected in the linked set.
        FlooRouter.build(Page.CONNECT_GARMIN_APP).withString("fragment_key_app_type", "2").navigate(true)
        val page = open(next()!!) as FragmentActivity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<GarminConnectFragment>().single()
        fragment.binding.btnBottomAction.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The guide's link button (the sheet's list row) hands its click to the page.
        val guide = fragment.commonDialog!!.contentFragment as GuideFragment
        guide.clickListener!!.onClick(View(page))
        val auth = open(next()!!) as GarminAuthorizationActivity
        val webView = auth.findViewById<WebView>(R.id.webView)
        val vendorPage = Uri.parse(shadowOf(webView).lastLoadedUrl)
        // The token comes from the URL of Garmin's page, and the callback echoes it with the
        // verifier "v1".
        val token = vendorPage.getQueryParameter("oauth_token")!!
        // Garmin's page (an outside host) redirects to the backend's callback once the user allows access.
        val callback = backend.url() + "quidd/third/auth/accesstoken?oauth_token=$token&oauth_verifier=v1"
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, callback))
        val deadline = System.currentTimeMillis() + 60_000
        // The auth page finishes itself once the callback is handled, so its finishing is the
        // signal that the work is done.
        while (!auth.isFinishing && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(setOf(2), backend.linkedApps(AccountManager.getUserId2()).toSet())
        assertTrue(auth.isFinishing)
    }

    @Test
    fun theAuthPagesTrackedImpressionLeavesOutItsToken() {
        // Replaces the @Before login with another account for this test only.
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800099500"))
        FlooRouter.build(Page.CONNECT_GARMIN_APP).withString("fragment_key_app_type", "2").navigate(true)
        val page = open(next()!!) as FragmentActivity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<GarminConnectFragment>().single()
        fragment.binding.btnBottomAction.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Taken before the click, so only impressions sent from this launch on can match.
        val since = System.currentTimeMillis()
        (fragment.commonDialog!!.contentFragment as GuideFragment).clickListener!!.onClick(View(page))
        val auth = open(next()!!) as GarminAuthorizationActivity
        val token = Uri.parse(shadowOf(auth.findViewById<WebView>(R.id.webView)).lastLoadedUrl).getQueryParameter("oauth_token")!!
        // the tracker sends the page's impression to the app's host (the backend stand-in)
        val deadline = System.currentTimeMillis() + 60_000
        var shown = emptyList<JsonObject>()
        // The loop only sleeps and does not idle the looper; it re-reads the backend's tracked
        // events until one matches.
        while (shown.isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            // Events without an "id" are skipped through the null-safe call. A matching id must
            // come with a timestamp in milliseconds.
            shown = backend.trackedEvents.filter { it.get("id")?.asInt == 86921 && it.get("timestamp").asLong >= since }
        }
        // Exactly one impression must match, and its html_content_string param holds the page's
        // URL.
        val url = shown.single().getAsJsonObject("params").get("html_content_string").asString
        // Passes only if the URL is non-empty and does not contain the token.
        assertTrue(url, url.isNotEmpty() && token !in url)
    }

    @Test
    fun aLinkedGarminPageShowsAndUnlinks() {
        // Garmin (2) is linked at the backend before the sync page loads, so the page lists it and
        // opens Garmin's page in its linked state.
        backend.linkedApps(AccountManager.getUserId2()).add(2)
        // The data-sync page lists the linked Garmin; its row opens Garmin's page as linked.
        FlooRouter.build(Page.DATA_SYNC).navigate(true)
        val sync = open(next()!!) as FragmentActivity
        waitForTexts(sync) { "Garmin" in it }
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        // Clicking the listed app's row starts Garmin's connect page, which next() picks up.
        all(sync.window.decorView).filterIsInstance<DataImportAppView>().first { "Garmin" in texts(it) }.performClick()
        val page = open(next()!!) as FragmentActivity
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<GarminConnectFragment>().single()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The disconnect link shows a confirm dialog, and its tv_positive button sends the unlink.
        fragment.binding.tvBottomDisconnect.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_positive).performClick()
        val deadline = System.currentTimeMillis() + 60_000
        // Waits until the backend holds no linked app for the user.
        while (backend.linkedApps(AccountManager.getUserId2()).isNotEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        assertEquals(emptySet<Int>(), backend.linkedApps(AccountManager.getUserId2()).toSet())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the app-wide click debouncing ends here, not in the next test
    }
}
