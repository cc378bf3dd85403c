/*
 * Tests WebViewActivity and its JS bridge. A router link carrying a link query opens the activity
 * on that URL, and the bridge is registered under two interface names. Each call sent through
 * WebViewJsBridge.invoke comes back as JavaScript that calls the named callback. openPage builds
 * the activity straight from an intent, and the tests read the shadow WebView's last loaded URL
 * and last evaluated script. Setup adds the route table again when the webview route is missing,
 * and teardown removes the host and the auth info.
 */
package com.sellafen.slytherin.biz_common.webivew

import android.net.Uri
import android.os.Looper
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import app.account3.AccountManager
import app.bootstrap2.AppInitializer
import app.router2.FlooRouter
import app.storage.KeyValueStore
import app.webbridge.WebViewJsBridge
import com.dorbevo.sigma.StartApp
import com.ixrara.slytherin.data.page.Page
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

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    @Before
    fun start() {
        StartApp.createProviders()
        KeyValueStore.create("host_setting").putString("host", StartApp.backend.url())
        AppInitializer.initSdks(RuntimeEnvironment.getApplication())
        // TheRouter adds the route table's actions on the main thread, once per JVM: a test that ended before its
        // looper ran them dropped them, so add them again as the app's start would.
        if (!com.therouter.TheRouter.isRouterAction(Page.WEBVIEW)) {
            a.RouterMap__TheRouter__1082496252.addRoute()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @After
    fun forget() {
        KeyValueStore.create("host_setting").remove("host")
        KeyValueStore.create("_account_info").remove("_user_auth_info")
    }

    /**
     * Skips the router: the URL goes in the PARAMS_WEB_URL extra, and setup() creates and resumes
     * the activity at once.
     */
    private fun openPage(link: String): WebViewActivity =
        Robolectric.buildActivity(WebViewActivity::class.java, android.content.Intent(RuntimeEnvironment.getApplication(),
            WebViewActivity::class.java).putExtra("PARAMS_WEB_URL", link)).setup().get()

    @Test
    fun webLinkOpensThePageWithItsJsBridge() {
        val link = "https://page.example/event?id=7"
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The web address goes in the route's link query parameter. appendQueryParameter encodes
        // it, so its own ?id=7 stays part of that value.
        FlooRouter.build(Uri.parse(Page.WEBVIEW).buildUpon().appendQueryParameter("link", link).build()).navigate(host, null)
        shadowOf(Looper.getMainLooper()).idle()
        // The start may be recorded on the application or on the host activity, so both are
        // checked, the application first.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)

        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val web = shadowOf(page.binding.webView.view as WebView)
        assertEquals(link, web.lastLoadedUrl)
        val bridge = web.getJavascriptInterface("XHSBridge") as WebViewJsBridge
        // Both spellings, XHSBridge and xhsbridge, must give a WebViewJsBridge.
        assertTrue(web.getJavascriptInterface("xhsbridge") is WebViewJsBridge)

        // The bridge takes one JSON string: method picks the handler, and callback names the JS
        // function that receives the answer.
        bridge.invoke("""{"method":"getDeviceInfo","callback":"window.onInfo"}""")
        // The answer is posted to the main looper, so the looper must run before
        // lastEvaluatedJavascript is read.
        shadowOf(Looper.getMainLooper()).idle()
        val js = web.lastEvaluatedJavascript
        assertTrue(js, js.startsWith("window.onInfo(") && js.contains("\"deviceModel\""))
    }

    @Test
    fun deviceInfoCarriesTheWebViewsUserAgent() {
        val page = openPage("https://page.example/")
        val web = shadowOf(page.binding.webView.view as WebView)
        (web.getJavascriptInterface("XHSBridge") as WebViewJsBridge).invoke("""{"method":"getDeviceInfo","callback":"window.onInfo"}""")
        shadowOf(Looper.getMainLooper()).idle()
        val js = web.lastEvaluatedJavascript
        assertTrue(js, js.startsWith("window.onInfo(") && js.contains("\"userAgent\""))
    }

    @Test
    fun pageCallsTheAppsApiThroughTheBridgeAndHearsTheAnswer() {
        // Logs in first so the client request carries this user's session, which lets the answer
        // be checked for auth.userId.
        val auth = StartApp.logIn(StartApp.backend, "13800001401")
        AccountManager.saveAuthInfo(auth)
        val page = openPage("https://page.example/me")
        val web = shadowOf(page.binding.webView.view as WebView)
        (web.getJavascriptInterface("XHSBridge") as WebViewJsBridge).invoke(
            """{"method":"sendClientRequestV3","callback":"window.onProfile","args":{"url":"quidd/user/profile/self","method":"GET"}}""")
        val until = System.currentTimeMillis() + 60_000
        // The request goes to the backend, so the loop idles and sleeps 50 ms per round until any
        // script is evaluated or 60 s pass.
        while (web.lastEvaluatedJavascript == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val js = web.lastEvaluatedJavascript
        assertTrue(js, js.startsWith("window.onProfile(") && js.contains(auth.userId))
    }

    @Test
    fun malformedOrUnknownCallsAnswerNothingAndCloseWindowEndsThePage() {
        val page = openPage("https://page.example/")
        val web = shadowOf(page.binding.webView.view as WebView)
        val bridge = web.getJavascriptInterface("xhsbridge") as WebViewJsBridge
        // Broken JSON and an unknown method must both be dropped: no script is evaluated and no
        // current handler is left set.
        bridge.invoke("{not json")
        bridge.invoke("""{"method":"noSuchMethod","callback":"window.cb"}""")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(null, web.lastEvaluatedJavascript)
        assertEquals(null, bridge.currentHandler)
        // An empty argument is enough for closeWindow to finish the activity.
        bridge.closeWindow("")
        assertTrue(page.isFinishing)
    }
}
