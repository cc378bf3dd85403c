/*
 * Shows a WebView that loads the URL from the authTokenResult extra, with JavaScript, DOM storage
 * and third-party cookies enabled and a fixed desktop user agent. The view comes from the
 * activity_garmin_authorization layout. GarminWebViewClient and GarminAuthWebChromeClient receive
 * this activity for page and browser callbacks. An impression is tracked after the load starts,
 * and reportLinkFailure records load failures under the same page name. Back presses walk the
 * WebView history first. Nothing here closes the activity on its own.
 */
package com.dorbevo.sigma.connect.activity

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import auth.gaochi.web.GarminAuthWebChromeClient
import auth.gaochi.web.GarminWebViewClient
import com.dorbevo.sigma.connect.R
import app.log.AppLog
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import feature.connect.ConnectAuthProvider

class GarminAuthorizationActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate from the layout. onBackPressed and onDestroy assume that has happened.
     */
    private lateinit var webView: WebView
    @JvmField
    val tag = GarminAuthorizationActivity::class.simpleName
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    val lazyDelegate = lazy { ConnectAuthProvider() }

    companion object {
        private const val DEFAULT_SERVER_CODE = 0

        /**
         * Static entry point for Java callers. It tracks a failure impression with the server code
         * as text and the error message.
         */
        @JvmStatic
        fun reportLinkFailure(
            activity: GarminAuthorizationActivity,
            serverCode: Int,
            errorMsg: String
        ) {
            TrackerFactory.getTracker().track(TrackEvent2.Builder().apply {
                eventId = 86923
                pageName = "usercenter_link_health_app_detail"
                eventName = "usercenter_garmin_auth_load_fail"
                setExtra("server_code", serverCode.toString())
                setExtra("error_msg", errorMsg)
                setHealthStatisticsResource(2, "link_health_app_type")
                eventType = EventType.IMPRESSION
            })
        }
    }

    /**
     * Goes back within the page history while possible, and only leaves the activity from the
     * first page.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_garmin_authorization)
        // A missing extra falls back to an empty string, so the load call and the tracking below
        // never get null.
        val authTokenResult = intent.getStringExtra("authTokenResult") ?: ""
        AppLog.logDebug(tag, "Auth token request request = $authTokenResult}")

        // 初始化 WebView
        webView = findViewById(R.id.webView)

        // 配置 WebView
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Replaces the WebView's default agent entirely with a desktop Chrome-on-Windows
            // string, so the page sees a desktop browser instead of the WebView's own agent.
            userAgentString = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
                    "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/91.0.4472.124 Safari/537.36"
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        // 允许第三方 Cookie
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            // Third-party cookie acceptance is set per WebView, so it needs the found view.
            setAcceptThirdPartyCookies(webView, true)
        }

        webView.webViewClient = GarminWebViewClient(this)
        webView.webChromeClient = GarminAuthWebChromeClient(this)

        // 加载 URL
        webView.loadUrl(authTokenResult)
        TrackerFactory.getTracker().track(TrackEvent2.Builder().apply {
            eventId = 86921
            pageName = "usercenter_link_health_app_detail"
            eventName = "usercenter_garmin_auth_page"
            setExtra("html_content_string", Uri.parse(authTokenResult).buildUpon().clearQuery().build().toString())
            setHealthStatisticsResource(2, "link_health_app_type")
            eventType = EventType.IMPRESSION
        })
    }

    /**
     * Releases the WebView before the activity's own teardown.
     */
    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }

}
