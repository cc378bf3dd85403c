/*
 * Handles the authorization web page for a CommonAuthorizationActivity. Each load-error callback
 * (resource, HTTP, SSL and the older code-based form) calls the superclass and then writes a log
 * entry under the activity's tag. shouldOverrideUrlLoading checks every navigation against the
 * redirect the activity is set up to expect. On a match it reads the authorization code, or the
 * oauth_token and oauth_verifier pair, from the query, sets the activity result and finishes the
 * activity.
 */
package app.connect.bindings

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import app.log.AppLog
import com.dorbevo.sigma.connect.activity.CommonAuthorizationActivity
import java.net.URLDecoder

class AuthWebViewClient(private val activity: CommonAuthorizationActivity) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onReceivedError(view: WebView?, requestErr: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, requestErr, error)
        val doOnMainFrame: Boolean = requestErr?.isForMainFrame ?: false
        val errorCode    : Int?  = error?.errorCode
        val errorMsg                = error?.description?.toString()
        // Missing values are concatenated as the text null, so two null arguments give "Code:null
        // | null | URL:null".
        val errorContent        = "onReceivedError Code:" + errorCode + " | " + errorMsg + " | URL:" + requestErr?.url
        AppLog.logError(activity.tag, errorContent)
    }

    override fun onReceivedHttpError(webView: WebView?, requestErr: WebResourceRequest?, response: WebResourceResponse?) {
        super.onReceivedHttpError(webView, requestErr, response)
        val doOnMainFrame: Boolean = requestErr?.isForMainFrame ?: false
        val errorCode      : Int? = response?.statusCode
        val errorMsg                  = response?.data?.toString()
        val errorContent              = "onReceivedHttpError Code:" + errorCode + " | " + errorMsg + " | URL:" + requestErr?.url
        AppLog.logError(activity.tag, errorContent)
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // The base WebViewClient cancels the load on an SSL error, so the page stays blocked and
        // this method only adds the log entry.
        super.onReceivedSslError(view, handler, error)
        val errorCode  : Int  = error?.primaryError ?: 0
        val errorContent      = error?.toString()
        AppLog.logError(activity.tag, "onReceivedSslError: " + errorContent)
    }

    /**
     * Older string-based overload that earlier Android versions invoke instead of the
     * request-based one; it logs in the same format.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        AppLog.logError(activity.tag,"onReceivedError Code:" + errorCode + " | " + description  + " | URL:" + failingUrl)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        val finalUrl: String? = URLDecoder.decode(url, "UTF-8")
        AppLog.logError(activity.tag, "url：" + activity.buildHostPath(finalUrl))
        // A non-empty prefix wins; otherwise the redirect must match both host and path.
        val isMatch: Boolean = activity.recogniseString
            ?.takeIf { it.isNotEmpty() }
            ?.let { prefix -> finalUrl?.startsWith(prefix, ignoreCase = true) == true }
            ?: ((activity.domain?.isNotEmpty() == true && activity.path?.isNotEmpty() == true && finalUrl != null) &&
                run {
                    val uri = Uri.parse(finalUrl)
                    uri.host == activity.domain && uri.path == activity.path
                })
        if (isMatch) {
            // The raw url is parsed here, so getQueryParameter decodes each value once rather than
            // on top of the earlier decode.
            val finalUri: Uri = Uri.parse(url)
            var code: String?  = finalUri.getQueryParameter("code")
            if (code.isNullOrEmpty()) code = finalUri.getQueryParameter("authorizeCode")
            val verifier: String? = finalUri.getQueryParameter("oauth_verifier")
            val authToken: String? = finalUri.getQueryParameter("oauth_token")
            AppLog.logError(activity.tag, "code received: ${!code.isNullOrEmpty()}")
            // Success needs a code, or both oauth_token and oauth_verifier; a query of only
            // ?oauth_token=t leads to RESULT_CANCELED.
            if(code.isNullOrEmpty() && (verifier.isNullOrEmpty() || authToken.isNullOrEmpty())) {
                AppLog.logError(activity.tag, "Failed to retrieve tokens from URL: " + activity.buildHostPath(url))
                activity.setResult(Activity.RESULT_CANCELED)
            } else {
                var data = Intent().apply {
                    putExtra("oauth_code", code)
                    putExtra("oauth_token", authToken)
                    putExtra("oauth_verifier", verifier)
                    putExtra("oauth_state", finalUri.getQueryParameter("state"))
                    putExtra("openId", finalUri.getQueryParameter("openId"))
                }
                activity.setResult(Activity.RESULT_OK, data)
            }
            // The activity finishes on both outcomes, and returning true keeps the WebView from
            // loading the redirect itself.
            activity.finish()
            return true
        }
        // Any non-matching navigation loads normally in the WebView.
        return false
    }
}
