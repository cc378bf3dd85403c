/*
 * Shows an authorization web page in a WebView. onCreate reads the page URL and three string
 * extras from the launching intent and logs only the URL's host and path. It then enables
 * JavaScript, DOM storage and cookies, installs the web clients and loads the page. Back navigates
 * through the WebView history before closing the activity, and the WebView is destroyed with the
 * activity.
 */
package com.dorbevo.sigma.connect.activity

import android.net.Uri
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebSettings
import androidx.appcompat.app.AppCompatActivity
import com.dorbevo.sigma.connect.databinding.ActivityCommonAuthorizationBinding
import app.log.AppLog
import auth.gaochi.web.AuthWebViewClient
import auth.gaochi.web.CommonAuthWebChromeClient

class CommonAuthorizationActivity : AppCompatActivity() {

    @JvmField val tag = CommonAuthorizationActivity::class.simpleName

    lateinit var binding: ActivityCommonAuthorizationBinding

    //识别码
    var recogniseString: String? = ""

    //域名
    var domain: String? = ""

    //域名之后的path字段
    var path: String? = ""

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCommonAuthorizationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra becomes an empty string, so loadUrl still receives a non-null value.
        val authWebUrl = intent.getStringExtra("authTokenResult") ?: ""
        val authWebUrlPrintStr = buildHostPath(authWebUrl)
        AppLog.logError(tag, "Auth page requested url = $authWebUrlPrintStr")
        recogniseString = intent.getStringExtra("recogniseString")
        domain = intent.getStringExtra("domain")
        path = intent.getStringExtra("path")

        val webSettings = binding.webView.settings
        with(webSettings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            // Appends a marker to the default user agent rather than replacing it.
            userAgentString += " AppName/slytherin"
            javaScriptCanOpenWindowsAutomatically = true
            mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(binding.webView, true)
        binding.webView.webViewClient = AuthWebViewClient(this)
        binding.webView.webChromeClient = CommonAuthWebChromeClient(this)
        binding.webView.loadUrl(authWebUrl)
        binding.closeImage.setOnClickListener { finish() }
        runOnUiThread {
            binding.webView.requestFocus(DEFAULT_VALUE)
        }
    }

    override fun onBackPressed() {
        if (binding.webView.canGoBack()) {
            binding.webView.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Returns host plus path only, dropping the scheme, query and fragment, so the log omits query
     * parameters. For example, a URL with host h and path /p plus a query x=1 yields h/p. Null or
     * empty input yields an empty string.
     */
    fun buildHostPath(urlString: String?): String {
        if (urlString.isNullOrEmpty()) {
            return ""
        }
        val uri = Uri.parse(urlString)
        val host = uri.host ?: ""
        val path = uri.path ?: ""
        return host + path
    }

    override fun onDestroy() {
        binding.webView.destroy()
        super.onDestroy()
    }
}
