/*
 * Feeds WebView events from the authorization page back into the activity. Console messages are
 * logged as errors under the activity's tag. Load progress drives the progress bar in the
 * activity's binding and hides it once loading reaches 100. The page title is shown in the title
 * view unless an intent extra supplies one. Every callback reads activity.binding afresh, so the
 * binding must be set before the WebView starts loading.
 */
package app.connect.bindings;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;


import app.log.AppLog;
import app.training.AppUtils;

import com.dorbevo.sigma.connect.databinding.ActivityCommonAuthorizationBinding;
import com.dorbevo.sigma.connect.activity.CommonAuthorizationActivity;

public final class AuthorizationWebChromeClient extends WebChromeClient {
    public final CommonAuthorizationActivity activity;

    public AuthorizationWebChromeClient(CommonAuthorizationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Each field falls back to null on its own, so a null console message still produces a log
        // line with every part printed as the text null.
        String message = consoleMessage != null ? consoleMessage.message() : null;
        Integer lineNumber = consoleMessage != null ? consoleMessage.lineNumber() : null;
        String sourceId = consoleMessage != null ? consoleMessage.sourceId() : null;

        String extract = "onConsoleMessage message: " +
                message +
                " | lineNumber:" +
                lineNumber +
                " | sourceId:" +
                sourceId;
        AppLog.logError(activity.tag, extract);

        if (consoleMessage != null) {
            consoleMessage.lineNumber();
        }
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        ActivityCommonAuthorizationBinding binding = activity.binding;
        if (binding == null) {
            binding = null;
        }
        binding.webLoadProcess.setProgress(newProgress);
        binding = activity.binding;
        if (binding == null) {
            binding = null;
        }
        // The bar is hidden at 100 or more: progress 40 keeps it visible, while 100 hides it.
        AppUtils.setHidden(binding.webLoadProcess, newProgress >= 100);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        final String TAG = "WebViewActivity";

        super.onReceivedTitle(view, title);
        // A non-empty PARAMS_TITLE extra takes priority over the page's own title. A missing extra
        // is treated as empty, so the WebView title is used instead.
        String string = activity.getIntent().getStringExtra("PARAMS_TITLE");
        if (string == null) {
            string = "";
        }
        String resolvedTitle;
        if (string.length() > 0) {
            resolvedTitle = string;
            AppLog.logDebug(TAG, "使用手动设置的标题: '" + resolvedTitle + "'");
        } else {
            resolvedTitle = title;
            AppLog.logDebug(TAG, "使用WebView标题: '" + resolvedTitle + "'");
        }
        // An empty resolved title leaves the title view untouched, so it keeps whatever visibility
        // and text it already had.
        boolean shouldShow = resolvedTitle.length() > 0;
        if (shouldShow) {
            ActivityCommonAuthorizationBinding binding = activity.binding;
            if (binding == null) {
                binding = null;
            }
            binding.titleText.setVisibility(View.VISIBLE);
            binding = activity.binding;
            if (binding == null) {
                binding = null;
            }
            binding.titleText.setText(resolvedTitle);
            AppLog.logDebug(TAG, "最终设置标题: '" + resolvedTitle + "'");
        }
    }
}
