/*
 * Watches navigation inside the Gaochi authorization WebView. Each load failure, whether a network
 * error, an HTTP error response or an SSL error, is reported to the activity through
 * reportLinkFailure with a numeric code and a text, and is then logged. shouldOverrideUrlLoading
 * spots the authorization redirect by matching its URL. A code query parameter on that redirect
 * starts the token exchange coroutine and tracks an impression event, while other URLs load
 * normally in the WebView.
 */
package auth.gaochi.web;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;


import app.log.AppLog;
import app.zalnoren.proto.EventType;
import app.coroutines.MainDispatchers;
import app.coroutines.CoroutineLauncher;
import kotlinx.coroutines.CoroutineScopeKt;

import com.dorbevo.sigma.connect.activity.GaochiAuthorizationActivity;

import numeric.StringUtils;

import app.tracking.EventTracker;
import app.tracking.TrackerFactory;
import app.tracking.TrackEvent.EventBuilder;

import java.io.InputStream;

public final class GaochiAuthWebViewClient extends WebViewClient {
    public final GaochiAuthorizationActivity activity;

    public GaochiAuthWebViewClient(GaochiAuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This older overload is the one the platform calls below API 23; it passes the platform
        // error code and description through unchanged.
        super.onReceivedError(view, errorCode, description, failingUrl);
        GaochiAuthorizationActivity.reportLinkFailure(this.activity, errorCode, description);
        AppLog.logError(this.activity.tag, new StringBuilder("onReceivedError Code:").append(errorCode).append(" | ").append(description).append(" | URL:").append(failingUrl).toString());
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        if (request != null) {
            request.isForMainFrame();
        }
        // Failures are reported for every request, whether it is for the main frame or a
        // subresource.
        GaochiAuthorizationActivity activity = this.activity;
        // A missing response reports code 0 with an empty reason. A 404 whose reason phrase is
        // "Not Found" reports 404 and "Not Found".
        int code = errorResponse != null ? errorResponse.getStatusCode() : 0;
        String body = "";
        if (errorResponse != null) {
            String dataText = errorResponse.getReasonPhrase();
            if (dataText != null) {
                body = dataText;
            }
        }
        GaochiAuthorizationActivity.reportLinkFailure(activity, code, body);
        String tag = this.activity.tag;
        Integer statusCode = errorResponse != null ? Integer.valueOf(errorResponse.getStatusCode()) : null;
        // The log prints the body stream object itself, not its contents, so the body is never
        // read here.
        InputStream data = errorResponse != null ? errorResponse.getData() : null;
        Uri url = request != null ? request.getUrl() : null;
        AppLog.logError(tag, "onReceivedHttpError Code:" + statusCode + " | " + data + " | URL:" + url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default handling cancels the load, so the page with the certificate problem is not
        // shown. The error is then reported with its primary SSL error code.
        super.onReceivedSslError(view, handler, error);
        GaochiAuthorizationActivity activity = this.activity;
        int code = error != null ? error.getPrimaryError() : 0;
        String errorStr = "";
        if (error != null) {
            String errorText = error.toString();
            if (errorText != null) {
                errorStr = errorText;
            }
        }
        GaochiAuthorizationActivity.reportLinkFailure(activity, code, errorStr);
        AppLog.logError(this.activity.tag, "onReceivedSslError: " + (error != null ? error.toString() : null));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The URL is logged with its query removed, so the redirect's code value never appears in
        // this line.
        AppLog.logError(this.activity.tag, "url：".concat(Uri.parse(url).buildUpon().clearQuery().build().toString()));
        // The check is a plain substring test on the whole URL. Returning false lets the WebView
        // load any URL that does not match.
        if (!StringUtils.contains(url, "quidd/gaochi/accesstoken?code", false)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        // The result is null when there is no code parameter. For example, a URL ending in
        // "?codex=1" passes the substring test above but yields null here, which leads to the
        // failure log.
        String accessTokenFull = uri.getQueryParameter("code");
        AppLog.logError(this.activity.tag, "code present: " + (accessTokenFull != null));
        if (accessTokenFull != null) {
            GaochiAuthorizationActivity activity = this.activity;
            // The token exchange runs on the activity's lifecycle scope, so this callback returns
            // without waiting for it and the exchange ends with the activity.
            CoroutineLauncher.launch(androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity), null, null, (scope, continuation) -> new AuthSuccessCoroutine(activity, accessTokenFull).invoke(continuation), 3);
            // The success impression is tracked only when a code was present. It records the
            // redirect URL without its query as the HTML content string.
            EventTracker tracker = TrackerFactory.getTracker();
            EventBuilder builder = new EventBuilder();
            builder.eventId = 86922;
            builder.pageName = "usercenter_link_health_app_detail";
            builder.eventName = "usercenter_garmin_auth_load_success";
            builder.putString("html_content_string", uri.buildUpon().clearQuery().build().toString());
            builder.putInt(3, "link_health_app_type");
            builder.eventType = EventType.IMPRESSION;
            tracker.track(builder);
        } else {
            AppLog.logError(this.activity.tag, "Failed to retrieve tokens from URL: ".concat(url));
        }
        // True is returned whether or not a code was found, so the redirect page itself is never
        // loaded in the WebView.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request != null) {
            request.isForMainFrame();
        }
        GaochiAuthorizationActivity activity = this.activity;
        // A null error reports code 0 with an empty message. Otherwise the description
        // CharSequence is turned into text before it is reported.
        int code = error != null ? error.getErrorCode() : 0;
        String msg = "";
        if (error != null) {
            CharSequence description = error.getDescription();
            String descriptionText = description != null ? description.toString() : null;
            if (descriptionText != null) {
                msg = descriptionText;
            }
        }
        GaochiAuthorizationActivity.reportLinkFailure(activity, code, msg);
        String tag = this.activity.tag;
        Integer errorCode = error != null ? Integer.valueOf(error.getErrorCode()) : null;
        CharSequence description = error != null ? error.getDescription() : null;
        Uri url = request != null ? request.getUrl() : null;
        AppLog.logError(tag, "onReceivedError Code:" + errorCode + " | " + description + " | URL:" + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
