/*
 * Handles the authorization page in a WebView, reporting load failures and catching the OAuth
 * redirect. The legacy and request-based onReceivedError, onReceivedHttpError and
 * onReceivedSslError each pass a numeric code and text to
 * GarminAuthorizationActivity.reportLinkFailure, then log them. shouldOverrideUrlLoading
 * intercepts the access-token redirect and reads oauth_token and oauth_verifier from it. With both
 * present it starts GarminHandleSuccessJob on IO and tracks the load; otherwise it posts a failure
 * and finishes the activity.
 */
package auth.gaochi.web

import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.resources.LanguageManager
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import chat.events.ConnectEventHelper
import com.dorbevo.sigma.connect.R
import com.dorbevo.sigma.connect.activity.GarminAuthorizationActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class GarminWebViewClient(val activity: GarminAuthorizationActivity) : WebViewClient() {
    /**
     * Legacy overload; the framework's default request-based onReceivedError forwards main-frame
     * errors here, so the override below reaches this one through its super call.
     */
    override fun onReceivedError(view: WebView?, errorCode: Int, description: String, failingUrl: String) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        GarminAuthorizationActivity.reportLinkFailure(
            this.activity,
            errorCode,
            description
        )
        AppLog.logError(
            activity.tag,
            "onReceivedError Code:$errorCode | $description | URL:$failingUrl"
        )
    }

    /**
     * Both page-lifecycle overrides only defer to the framework.
     */
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
    }

    override fun onPageFinished(view: WebView?, url: String?) {

        super.onPageFinished(view, url)
    }


    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        response: WebResourceResponse?
    ) {
        super.onReceivedHttpError(view, request, response)
        // Both branches are empty, so every HTTP error, whether for the page itself or for a
        // subresource, still reaches reportLinkFailure below.
        if (request?.isForMainFrame == true) {
            //主请求相关错误
        } else {
            //资源类错误
        }

        // A null response reports code 0 and an empty string.
        val code: Int = response?.statusCode ?: 0
        val dataStr: String = response?.reasonPhrase ?: ""
        GarminAuthorizationActivity.reportLinkFailure(activity, code, dataStr)
        // The log prints the whole response object rather than only the reason phrase.
        AppLog.logError(
            activity.tag,
            "onReceivedHttpError Code:${response?.statusCode} | ${response?.toString()} | URL:${request?.url}"
        )
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        // For a main-frame request, the framework default called here also runs the legacy
        // override above, including its report and log.
        super.onReceivedError(view, request, error)
        // As with HTTP errors, main-frame and resource failures are treated alike.
        if (request?.isForMainFrame == true) {
            //主请求相关错误
        } else {
            //资源类错误
        }

        // A null error gives 0 and ""; the description is a CharSequence, hence toString.
        val code: Int = error?.errorCode ?: 0
        val dataStr: String = error?.description?.toString() ?: ""
        GarminAuthorizationActivity.reportLinkFailure(activity, code, dataStr)
        AppLog.logError(
            activity.tag,
            "onReceivedError Code:${error?.errorCode} | ${error?.description} | URL:${request?.url}"
        )
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        // The framework's default cancels the handler, so the page load stops on any certificate
        // error.
        super.onReceivedSslError(view, handler, error)
        // primaryError is the SslError code constant, or 0 when error is null.
        val errorCode: Int = error?.primaryError ?: 0
        val dataStr: String = error?.toString() ?: ""
        GarminAuthorizationActivity.reportLinkFailure(activity, errorCode, dataStr)
        AppLog.logError(activity.tag, "onReceivedSslError: " + error?.toString())

    }

    /**
     * The framework's default request-based overload delegates to this String overload. Returning
     * true keeps the WebView from loading the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        // This is a case-sensitive substring test, so
        // ".../quidd/third/auth/accesstoken?oauth_token=a&oauth_verifier=b" matches. A URL whose
        // query starts with oauth_verifier does not match and loads normally.
        if (url.contains("quidd/third/auth/accesstoken?oauth_token", false)) {
            val uri = Uri.parse(url)
            // The value named accessToken is really oauth_verifier and becomes the job's
            // oauthVerifier.
            val accessToken = uri.getQueryParameter("oauth_verifier")
            val oauthToken = uri.getQueryParameter("oauth_token")
            // The values are masked as "***", and only a missing value shows as null.
            AppLog.logError(
                activity.tag,
                "AccessToken: ${if (accessToken != null) "***" else null}, OAuthToken: ${if (oauthToken != null) "***" else null}"
            )
            // Query text "oauth_token=null" parses to the string "null", which is rejected like an
            // absent value.
            if (accessToken != null && oauthToken != null && accessToken != "null" && oauthToken != "null") {
                // Successfully retrieved tokens, proceed with authorization
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    // handleSuccess relaunches its UI work on lifecycleScope, so running it on IO
                    // here is fine.
                    GarminHandleSuccessJob(activity, oauthToken, accessToken).handleSuccess()
                }
                // This is tracked as soon as the job is launched, before the token exchange has
                // any result.
                TrackerFactory.getTracker().let {
                    val trackEvent = TrackEvent2.EventBuilder().apply {
                        eventId = 86922
                        pageName = "usercenter_link_health_app_detail"
                        eventName = "usercenter_garmin_auth_load_success"
                        // clearQuery strips the token and verifier from the URL before it goes to
                        // tracking.
                        putString("html_content_string", uri.buildUpon().clearQuery().build().toString())
                        putInt(2, "link_health_app_type")
                        eventType = EventType.IMPRESSION
                    }
                    it.track(trackEvent)
                }
            } else {
                // Failed to retrieve tokens
                AppLog.logError(activity.tag, "Failed to retrieve tokens from URL: $url")
                // Posts the localized retry text and finishes on the lifecycle scope.
                activity.lifecycleScope.launch {
                    val errorMessage = LanguageManager.getLocalizedString(R.string.dataSync_authFailedRetry)
                    ConnectEventHelper.postFail(errorMessage)
                    activity.finish()
                }
            }
            return true
        }
        // Every other URL loads in the WebView as usual.
        return false
    }
}
