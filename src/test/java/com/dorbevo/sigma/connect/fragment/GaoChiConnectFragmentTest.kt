/*
 * Links COROS through GaoChiConnectFragment and GaochiAuthorizationActivity, with both tests
 * sharing linkWith. linkWith opens the page, presses link and reads the state from the
 * authorization page's URL. It then feeds the backend redirect with a code built from that state,
 * and returns the auth page and whatever screen starts next. A code that embeds the state
 * ("c1.<state>") links app 3. A code that does not ("c1.not-<state>") opens ConnectErrorActivity
 * with the server's message and links nothing.
 */
package com.dorbevo.sigma.connect.fragment

import android.net.Uri
import android.os.Looper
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
import com.dorbevo.sigma.connect.activity.ConnectErrorActivity
import com.dorbevo.sigma.connect.activity.GaochiAuthorizationActivity
import com.dorbevo.sigma.connect.activity.AllConnectAppActivityTest.Companion.waitForTexts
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
class GaoChiConnectFragmentTest {
    private val backend = StartApp.backend

    @Before
    fun logIn() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", backend.url())
        AccountManager.saveAuthInfo(StartApp.logIn(backend, "13800011103"))
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
        KeyValueStore.create("_account_info").remove("_user_user_info")
    }

    /** Opens the COROS page, presses link and answers COROS's page with [code]: the auth page and the next screen started. */
    private fun linkWith(code: (state: String) -> String): Pair<GaochiAuthorizationActivity, android.content.Intent?> {
        // The app type given here, "3", is the id the success test expects to be linked.
        FlooRouter.build(Page.CONNECT_GAOCHI_APP).withString("fragment_key_app_type", "3").navigate(true)
        val page = open(next()!!) as FragmentActivity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val fragment = page.supportFragmentManager.fragments.filterIsInstance<GaoChiConnectFragment>().single()
        fragment.viewBinding.btnBottomAction.performClick()
        // The button's global click debounce (500 ms) lets clicks through again before the next test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The bottom button's press is what started this authorization page.
        val auth = open(next()!!) as GaochiAuthorizationActivity
        val webView = auth.findViewById<WebView>(R.id.webView)
        val state = Uri.parse(shadowOf(webView).lastLoadedUrl).getQueryParameter("state")!!
        // COROS's page (an outside host) redirects to the backend with a code once the user allows access.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, backend.url() + "quidd/gaochi/accesstoken?code=" + code(state)))
        // next() idles the looper until a screen starts or 60 s pass. Either way, the linking
        // request has had time to finish before callers check the backend. The second value is
        // null if nothing started.
        return auth to next()
    }

    @Test
    fun linkingGoesThroughCorossPageAndItsCodeLinksTheApp() {
        linkWith { "c1.$it" }
        assertEquals(setOf(3), backend.linkedApps(AccountManager.getUserId2()).toSet())
    }

    @Test
    fun aRefusedCodeOpensTheConnectErrorPageWithTheServersMessage() {
        val (_, error) = linkWith { "c1.not-$it" }
        // The refused code must lead to the connect error page rather than to a linked app.
        assertEquals(ConnectErrorActivity::class.java.name, error?.component?.className)
        // The page shows the message the server sent for the refused code.
        val texts = waitForTexts(open(error!!)) { "authorization expired" in it }
        assertTrue(texts.toString(), "authorization expired" in texts)
        assertTrue(backend.linkedApps(AccountManager.getUserId2()).isEmpty())
    }
}
