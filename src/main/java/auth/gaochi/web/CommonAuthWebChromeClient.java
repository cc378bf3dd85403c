/*
 * Runs the web chrome for the common authorization screen. It logs every page console message as
 * an error under the activity's tag, moves the screen's load bar as the page loads, and shows a
 * title in the title bar. All three callbacks reach the screen through the activity's binding
 * field, so that field must be set before the WebView starts loading. For the title, a non-empty
 * PARAMS_TITLE extra from the launching intent wins over the page's own title.
 */
package auth.gaochi.web;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;


import app.log.AppLog;
import app.training.AppUtils;

import com.dorbevo.sigma.connect.activity.CommonAuthorizationActivity;
import com.dorbevo.sigma.connect.databinding.ActivityCommonAuthorizationBinding;

public final class CommonAuthWebChromeClient extends WebChromeClient {
    public final CommonAuthorizationActivity activity;

    public CommonAuthWebChromeClient(CommonAuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // A null console message is still logged rather than skipped, with each of its three
        // fields printed as null.
        String message = consoleMessage != null ? consoleMessage.message() : null;
        Integer lineNumber = consoleMessage != null ? Integer.valueOf(consoleMessage.lineNumber()) : null;
        String sourceId = consoleMessage != null ? consoleMessage.sourceId() : null;
        String logMessage = "onConsoleMessage message: " + message + " | lineNumber:" + lineNumber + " | sourceId:" + sourceId;
        AppLog.logError(this.activity.tag, logMessage);
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        ActivityCommonAuthorizationBinding binding = this.activity.binding;
        if (binding == null) {
            binding = null;
        }
        binding.webLoadProcess.setProgress(newProgress);
        ActivityCommonAuthorizationBinding binding2 = this.activity.binding;
        // The bar hides once progress reaches 100 and shows for any lower value, so a reload that
        // starts again at a low value brings it back.
        AppUtils.setHidden((binding2 != null ? binding2 : null).webLoadProcess, newProgress >= 100);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        String intentTitle = this.activity.getIntent().getStringExtra("PARAMS_TITLE");
        if (intentTitle == null) {
            intentTitle = "";
        }
        // An empty extra counts as absent. With PARAMS_TITLE "Sign in", the bar shows "Sign in"
        // whatever the page says. With no extra and a page titled "Login", it shows "Login".
        String finalTitle = intentTitle.length() > 0 ? intentTitle : title;
        if (intentTitle.length() > 0) {
            AppLog.logDebug("WebViewActivity", "使用手动设置的标题: '" + intentTitle + "'");
        } else {
            AppLog.logDebug("WebViewActivity", "使用WebView标题: '" + title + "'");
        }
        // When both sources are empty, the title view is left untouched and keeps whatever
        // visibility and text it already had.
        if (finalTitle.length() <= 0) {
            return;
        }
        ActivityCommonAuthorizationBinding binding = this.activity.binding;
        if (binding == null) {
            binding = null;
        }
        binding.titleText.setVisibility(View.VISIBLE);
        ActivityCommonAuthorizationBinding binding2 = this.activity.binding;
        if (binding2 == null) {
            binding2 = null;
        }
        binding2.titleText.setText(finalTitle);
        AppLog.logDebug("WebViewActivity", "最终设置标题: '" + finalTitle + "'");
    }
}
