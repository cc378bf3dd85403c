/*
 * Links app type "5" through the common health connect page and an in-app web authorization page.
 * The route opens the page; its bottom button shows a guide sheet, and the guide's click listener
 * starts CommonAuthorizationActivity. That activity's WebView has loaded a URL that carries a
 * state. The test feeds the WebView client the redirect back to the notify address, the activity
 * finishes, and its result is handed to the connect page by hand. The page's request then links
 * the app at the backend, which is polled.
 */
package com.dorbevo.sigma.connect.fragment

import android.net.Uri
import android.os.Looper
import android.view.View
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
import com.dorbevo.sigma.connect.activity.CommonAuthorizationActivity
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CommonHealthConnectFragmentTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800011104"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    @Test
    fun xiaomisOAuthPageHandsItsCodeBackAndTheAppIsLinked() {
        // The app type given here, "5", is the id expected in the user's linked apps at the end.
        FlooRouter.build(Page.RN_CONNECT_HEALTH_APP).withString("fragment_key_app_type", "5").navigate(true)
        val page = open(next()!!) as FragmentActivity
        // A second of looper time lets the fragment finish creating its views before the button is
        // used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<CommonHealthConnectFragment>().single()
        fragment.binding.btnBottomAction.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The guide's link button hands its click to the page.
        (fragment.dialogFragment as CommonDialogFragment).contentFragment.let { it as GuideFragment }.clickListener!!.onClick(View(page))
        // The second started Intent is the authorization page started by the guide's listener.
        val started = next()!!
        val auth = open(started) as CommonAuthorizationActivity
        val webView = auth.findViewById<WebView>(R.id.webView)
        // The state is read from the URL the WebView last loaded, so the redirect can echo it
        // back.
        val state = Uri.parse(shadowOf(webView).lastLoadedUrl).getQueryParameter("state")!!
        // Xiaomi's page (an outside host) redirects to the notify address with a code once the user allows access.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView,
            backend.url() + "third/call/xiaomi/notify?code=c1.$state&state=$state"))
        // The redirect is intercepted rather than loaded, and handling it finishes the
        // authorization page.
        assertTrue(auth.isFinishing)
        // Robolectric does not pass results between separately built activities, so the finished
        // page's result code and Intent are delivered to the connect page here.
        shadowOf(page).receiveResult(started, shadowOf(auth).resultCode, shadowOf(auth).resultIntent)
        val deadline = System.currentTimeMillis() + 60_000
        // Waits until anything is linked, then checks that exactly app 5 is.
        while (backend.linkedApps(AccountManager.getUserId2()).isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertEquals(setOf(5), backend.linkedApps(AccountManager.getUserId2()).toSet())
    }
}
