/*
 * Writes one log line per upload lifecycle event under the tag AbsInterceptor. Start and end go
 * out at debug level, and failures go out at error level with the throwable attached.
 */
package app.interceptor2;

import app.log.AppLog;

import app.payload.UploadRequest;

public final class LogInterceptor implements UploadLifecycleInterceptor {
    @Override
    public void onStart(String origin, UploadRequest uploadRequest) {
        AppLog.logDebug("AbsInterceptor", origin + " onStart, " + uploadRequest);
    }

    @Override
    public void onError(UploadRequest uploadRequest, String origin, Throwable throwable) {
        // The message carries the origin, the throwable's string form and the request, so the
        // failure shows up even where stack traces are not kept.
        AppLog.logError("AbsInterceptor", origin + " onError: " + throwable + ", " + uploadRequest, throwable);
    }

    @Override
    public void onEnd(String origin, UploadRequest uploadRequest) {
        AppLog.logDebug("AbsInterceptor", origin + " onEnd, " + uploadRequest);
    }
}
