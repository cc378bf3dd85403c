package auth.gaochi.web;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

import app.log.AppLog;

import com.dorbevo.sigma.connect.activity.GarminAuthorizationActivity;

/**
 * Chrome client for Garmin authorization. It only handles console output.
 */
public final class GarminAuthWebChromeClient extends WebChromeClient {
    public final GarminAuthorizationActivity activity;

    public GarminAuthWebChromeClient(GarminAuthorizationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String message = consoleMessage != null ? consoleMessage.message() : null;
        Integer lineNumber = consoleMessage != null ? Integer.valueOf(consoleMessage.lineNumber()) : null;
        String sourceId = consoleMessage != null ? consoleMessage.sourceId() : null;
        String logMessage = "onConsoleMessage message: " + message + " | lineNumber:" + lineNumber + " | sourceId:" + sourceId;
        AppLog.logError(this.activity.tag, logMessage);
        // Every console message is also reported as a link failure. Its source line number is used
        // as the code, or 0 for a null message, and the full log line as the text.
        GarminAuthorizationActivity activity = this.activity;
        int line = consoleMessage != null ? consoleMessage.lineNumber() : 0;
        GarminAuthorizationActivity.reportLinkFailure(activity, line, logMessage);
        return super.onConsoleMessage(consoleMessage);
    }
}
