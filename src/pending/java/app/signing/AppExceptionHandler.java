package app.signing;

import app.log.AppLog;

import coroutinecontext.AbstractCoroutineContextElement;
import coroutinecontext.CoroutineContext;
import coroutines.AnalyticsTracker;

/**
 * Context element registered under the AnalyticsTracker key; it only logs each failure's message
 * under the "appGlobalScope" tag.
 */
public final class AppExceptionHandler extends AbstractCoroutineContextElement implements AnalyticsTracker {

    public AppExceptionHandler() {
        super(AnalyticsTracker.Key.INSTANCE);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // The message may be null, and it is passed to the log unchanged.
        String message = exception.getMessage();
        AppLog.logError("appGlobalScope", message);
    }
}
