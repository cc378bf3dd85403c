/*
 * Shows a WebView that loads the URL passed in the authTokenResult extra, with JavaScript, DOM
 * storage and third-party cookies enabled. GaochiAuthWebViewClient and GaochiAuthWebChromeClient
 * receive this activity and handle the page and browser callbacks. An impression is tracked once
 * the load starts, and reportLinkFailure lets other code record a load failure under the same page
 * name. Back presses walk the WebView history before leaving. The close image finishes the
 * activity at once, and a timer posted in onCreate finishes it five seconds later in any case.
 */
package com.dorbevo.sigma.connect.activity

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebSettings
import androidx.appcompat.app.AppCompatActivity
import auth.gaochi.web.GaochiAuthWebChromeClient
import auth.gaochi.web.GaochiAuthWebViewClient
import com.dorbevo.sigma.connect.databinding.ActivityCommonAuthorizationBinding
import feature.connect.ConnectAuthProvider
import app.log.AppLog
import app.zalnoren.proto.EventType
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory

class GaochiAuthorizationActivity : AppCompatActivity() {
    /**
     * Set in onCreate before anything else reads it. onBackPressed and onDestroy both reach
     * binding.webView, so they rely on onCreate having run.
     */
    lateinit var binding: ActivityCommonAuthorizationBinding
    @JvmField
    val tag = GaochiAuthorizationActivity::class.simpleName
    /**
     * Bound to the main looper, so the delayed finish posted in onCreate runs on the UI thread.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    val lazyDelegate = lazy { ConnectAuthProvider() }

    companion object {
        private const val DEFAULT_SERVER_CODE = 0

        @JvmStatic
        fun reportLinkFailure(
            activity: GaochiAuthorizationActivity,
            serverCode: Int,
            errorMsg: String
        ) {
            TrackerFactory.getTracker().track(TrackEvent2.Builder().apply {
                eventId = 86923
                pageName = "usercenter_link_health_app_detail"
                eventName = "usercenter_garmin_auth_load_fail"
                setExtra("server_code", serverCode.toString())
                setExtra("error_msg", errorMsg)
                setHealthStatisticsResource(3, "link_health_app_type")
                eventType = EventType.IMPRESSION
            })
        }
    }

    /**
     * While the WebView has history, a press goes back one page. Only on the first page does it
     * fall through to the normal back handling.
     */
    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommonAuthorizationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra becomes an empty string, so neither the load nor the tracked URL below
        // receives null.
        val authTokenResult = intent.getStringExtra("authTokenResult") ?: ""
        AppLog.logDebug(tag, "Auth token requested url = $authTokenResult}")
        // 配置 WebView
        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Keeps the WebView's own user agent and adds the app marker to its end.
            userAgentString = "$userAgentString AppName/slytherin"
            javaScriptCanOpenWindowsAutomatically = true
            // An HTTPS page is never allowed to load HTTP subresources.
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }

        // 允许第三方 Cookie
        CookieManager.getInstance().apply {
            setAcceptCookie(true)
            // Third-party cookie acceptance is set per WebView, so it needs the view instance.
            setAcceptThirdPartyCookies(binding.webView, true)
        }


        binding.webView.webViewClient = GaochiAuthWebViewClient(this)
        binding.webView.webChromeClient = GaochiAuthWebChromeClient(this)

        // 加载 URL
        binding.webView.loadUrl(authTokenResult)
        // The requested URL without its query is tracked as html_content_string.
        TrackerFactory.getTracker().track(TrackEvent2.Builder().apply {
            eventId = 86921
            pageName = "usercenter_link_health_app_detail"
            eventName = "usercenter_garmin_auth_page"
            setExtra("html_content_string", Uri.parse(authTokenResult).buildUpon().clearQuery().build().toString())
            setHealthStatisticsResource(3, "link_health_app_type")
            eventType = EventType.IMPRESSION
        })
        binding.closeImage.setOnClickListener {
            finish()
        }
        // 五秒后关闭网页
        runOnUiThread {
            // This timer does not depend on page progress. Five seconds after creation the
            // activity finishes, even if the page is still loading.
            handler.postDelayed({ finish() }, 5 * 1000L)
        }
    }

    /**
     * Destroys the WebView to release its resources before the activity's own teardown.
     */
    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }

}
