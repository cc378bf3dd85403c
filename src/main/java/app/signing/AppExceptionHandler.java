/*
 * Coroutine exception handler registered under CoroutineExceptionHandler.Key. Any uncaught
 * coroutine failure that reaches it is logged as an error under the "appGlobalScope" tag.
 */
package app.signing;

import app.log.AppLog;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

public final class AppExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

    public AppExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        // Only the message is logged, not the stack trace. The message may be null.
        String message = exception.getMessage();
        AppLog.logError("appGlobalScope", message);
    }
}
