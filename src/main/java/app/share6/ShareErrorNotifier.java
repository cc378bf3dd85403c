/*
 * Carries the details of one share failure and, when run, forwards the session id, code, subcode,
 * message and throwable to the XhsShareCallback held by the RendererContext.
 */
package app.share6;

import com.lorvodex.xhssharesdk.callback.XhsShareCallback;

public final class ShareErrorNotifier implements Runnable {
    public final RendererContext callbackHolder;
    public final String sessionId;
    public final int code;
    public final int subCode;
    public final String message;
    public final Throwable error;

    @Override
    public final void run() {
        // The callback is read at run time, not at construction, and a null callback makes the run
        // a no-op.
        XhsShareCallback callback = callbackHolder.callback;
        if (callback != null) callback.onError2(sessionId, code, subCode, message, error);
    }

    public ShareErrorNotifier(
            RendererContext callbackHolder,

            String sessionId,
            int code,

            int subCode,
            String message,

            Throwable error) {
        this.callbackHolder = callbackHolder;
        this.sessionId = sessionId;
        this.code = code;
        this.subCode = subCode;
        this.message = message;
        this.error = error;
    }
}
