/*
 * Handles uncaught exceptions from MarathonBridge's upload coroutine and is registered under
 * CoroutineExceptionHandler.Key. It logs the exception and dismisses the bridge's loading dialog,
 * so a failed upload does not leave the dialog showing.
 */
package app.bridge5;

import kotlinx.coroutines.CoroutineExceptionHandler;
import app.log.AppLog;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

public final class UploadExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    public final MarathonBridge this$0;

    public UploadExceptionHandler(MarathonBridge $this) {
        super(CoroutineExceptionHandler.Key);
        this.this$0 = $this;
    }

    @Override
    public final void handleException(CoroutineContext context, Throwable exception) {
        AppLog.logError("MarathonBridge", "Error in upload coroutine: ", exception);
        this.this$0.dismissLoadingDialog();
    }
}
