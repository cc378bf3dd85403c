/*
 * Runs the web chrome for the Gaochi authorization screen. It works like the common variant, but
 * it also passes every page console message to the activity's reportLinkFailure as a failure.
 * Progress updates drive the binding's load bar, which hides at 100. Received titles fill the
 * title bar, and a non-empty PARAMS_TITLE intent extra wins over the page title. Each callback
 * reads the activity's binding when it runs, so the binding must be set before loading begins.
 */
package auth.gaochi.web;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;


import app.log.AppLog;
import app.training.AppUtils;

import com.dorbevo.sigma.connect.activity.GaochiAuthorizationActivity;
import com.dorbevo.sigma.connect.databinding.ActivityCommonAuthorizationBinding;

public final class GaochiAuthWebChromeClient extends WebChromeClient {
    public final GaochiAuthorizationActivity activity;

    public GaochiAuthWebChromeClient(GaochiAuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String message = consoleMessage != null ? consoleMessage.message() : null;
        Integer lineNumber = consoleMessage != null ? Integer.valueOf(consoleMessage.lineNumber()) : null;
        String sourceId = consoleMessage != null ? consoleMessage.sourceId() : null;
        String logMessage = "onConsoleMessage message: " + message + " | lineNumber:" + lineNumber + " | sourceId:" + sourceId;
        AppLog.logError(this.activity.tag, logMessage);
        GaochiAuthorizationActivity activity = this.activity;
        // The console line number is passed as the failure code, or 0 when the message is null,
        // and the full log text becomes the description. The message level is not checked, so
        // plain log output is reported the same way as errors.
        int line = consoleMessage != null ? consoleMessage.lineNumber() : 0;
        GaochiAuthorizationActivity.reportLinkFailure(activity, line, logMessage);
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
        // The bar is hidden only at 100 or more; at progress 80, for example, it stays visible.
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
        String finalTitle = intentTitle.length() > 0 ? intentTitle : title;
        if (intentTitle.length() > 0) {
            AppLog.logDebug("WebViewActivity", "使用手动设置的标题: '" + intentTitle + "'");
        } else {
            AppLog.logDebug("WebViewActivity", "使用WebView标题: '" + title + "'");
        }
        // The title view is shown and filled only when the chosen title is non-empty. When both
        // the extra and the page title are empty, the view keeps its earlier state.
        if (finalTitle.length() > 0) {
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
}
