/*
 * Watches navigation in the authorization WebView to catch the OAuth redirect and return its code
 * to the hosting activity. Each URL passes through shouldOverrideUrlLoading, which decodes it and
 * decides whether it is the callback. When recogniseString is set, the test is a case-insensitive
 * substring match. Otherwise the URL's host and path must exactly equal the activity's domain and
 * path. A matching URL finishes the activity with RESULT_OK plus code, state and openId extras, or
 * with RESULT_FIRST_USER when no code is found. The error callbacks only log on top of the default
 * behaviour.
 */
package auth.gaochi.web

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

class AuthWebViewClient(
    val activity: CommonAuthorizationActivity
) : WebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
    }

    /**
     * (旧) 处理页面加载错误
     */
    override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        AppLog.logError(
            activity.tag,
            "onReceivedError Code:$errorCode | $description | URL:$failingUrl"
        )
    }

    /**
     * (新) 处理HTTP错误 (例如 404, 500)
     */
    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        AppLog.logError(
            activity.tag,
            "onReceivedHttpError Code:${errorResponse?.statusCode} | ${errorResponse?.data?.toString()} | URL:${request?.url}"
        )
    }

    /**
     * (新) 处理SSL证书错误
     */
    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError?) {
        // The default handler cancels the load on a certificate error, so the page stops rather
        // than proceeding; this override only adds a log line.
        super.onReceivedSslError(view, handler, error)
        AppLog.logError(activity.tag, "onReceivedSslError: " + error?.toString())
    }

    /**
     * 拦截URL加载，用于捕获回调中的授权码
     */
    override fun shouldOverrideUrlLoading(view: WebView, urlString: String): Boolean {
        // Matching runs on the decoded URL; a malformed percent escape falls back to the raw URL.
        val decodedUrl = try {
            URLDecoder.decode(urlString, "UTF-8")
        } catch (e: IllegalArgumentException) {
            urlString
        }
        AppLog.logError(activity.tag, "url：" + activity.buildHostPath(decodedUrl))
        val recogniseString = activity.recogniseString
        // 获取授权码
        var token: String? = null
        // Example without recogniseString: with domain h and path /cb, a URL on host h with path
        // /cb matches, but /cb/ does not, because both must be equal. With recogniseString set to
        // callback, a decoded URL containing CallBack matches, since ignoreCase is true. If either
        // domain or path is empty, nothing matches.
        val isTokenUrl =
            if (recogniseString.isNullOrEmpty())
                decodedUrl?.let {
                val redirectUri = activity.domain
                val path = activity.path
                if (redirectUri.isNullOrEmpty() || path.isNullOrEmpty()) {
                    false
                } else {
                    val uri = Uri.parse(decodedUrl)
                    val host = uri.host
                    val uriPath = uri.path
                    redirectUri == host && path == uriPath
                }

            } ?: false
        else
            decodedUrl?.let { it.contains(recogniseString, true) } ?: false
        if(isTokenUrl){
            // The parameters are read from the raw URL, not the decoded one, so Uri decodes each
            // query value itself and the values are not decoded twice.
            val url = Uri.parse(urlString)
            token = url.getQueryParameter("code")
            // authorizeCode is consulted only when code is absent or empty.
            if(token.isNullOrEmpty()){
                token = url.getQueryParameter("authorizeCode")
            }
            // Only whether a code was found is logged, never the code itself.
            AppLog.logError(
                activity.tag,
                "code received: ${token.isNullOrEmpty().not()}",
            )
            if (token.isNullOrEmpty().not()) {
                val resultIntent = Intent()
                resultIntent.putExtra("oauth_code", token)
                // state and openId are passed as null extras when the callback URL lacks them.
                resultIntent.putExtra("oauth_state", url.getQueryParameter("state"))
                resultIntent.putExtra("openId", url.getQueryParameter("openId"))
                activity.setResult(Activity.RESULT_OK, resultIntent)
                activity.finish() // 关闭WebView界面
            } else {
                AppLog.logError(activity.tag, "Failed to retrieve tokens from URL: " + activity.buildHostPath(urlString))
                // RESULT_FIRST_USER tells the caller that the callback URL was reached but carried
                // no code, which is distinct from RESULT_OK.
                activity.setResult(Activity.RESULT_FIRST_USER)
                activity.finish()
            }
            // Returning true stops the WebView from loading the callback URL, since the activity
            // is already finishing; any other URL returns false and loads normally.
            return true
        }
        return false
    }

    /**
     * (新) 处理页面加载错误 (替代已废弃的 onReceivedError(..., String, String))
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest?, error: WebResourceError?) {
        // This is the request-based variant; it only logs the error code, description and URL, and
        // leaves handling to the default.
        super.onReceivedError(view, request, error)
        AppLog.logError(
            activity.tag,
            "onReceivedError Code:${error?.errorCode} | ${error?.description} | URL:${request?.url}"
        )
    }
}
