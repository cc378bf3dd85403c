/*
 * Base for each step of an upload pipeline. UploadRequest.execute calls upload on the first step
 * and then proceed, which hands the request on through the InterceptorChain. The helpers here
 * report and trace failures and turn them into BAD results. For push sources, reportError also
 * sends the failure through SalvageNetwork with an AckCallback.
 */
package app.payload;

import android.app.Application;

import app.salvage.net.SalvageNetwork;
import app.training.AppUtils;
import app.upload.interceptor.InterceptorChain;

import com.lorvodex.xhs.xysalvage.error.UploadFailedException;

import java.io.IOException;

public abstract class BaseUploader {
    public abstract void upload(UploadRequest request) throws UploadFailedException, IOException, InterruptedException;

    /**
     * Passes the chain's own task to chain.proceed; a subclass can override this to act before or
     * after the rest of the chain.
     */
    public UploadResult2 proceed(InterceptorChain chain) {
        return chain.proceed(chain.task);
    }

    public void handleException(Throwable error, UploadRequest request) {
        Application app = UploadConfig2.app;
        // Uses the whole request description as the detail text, then tells the request's tracer
        // which step failed.
        UploadConfig2.reportError(request.toString(), error);
        request.tracer.onError(request, getName(), error);
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public UploadResult2 createFailureResult(Exception error, UploadRequest request) {
        UploadResult2.Builder builder = new UploadResult2.Builder();
        builder.status = UploadResult2.ResultStatus.BAD;
        builder.message = getName();
        builder.error = error;
        // The tag carries the request's CDN URL, which is still empty if the failure comes before
        // any step has set it.
        builder.tag = request.cdnUrl;
        return builder.build();
    }

    public final void reportError(UploadRequest request, String str, Throwable error) {
        // Only the three push sources report anything; for every other source the method does
        // nothing.
        boolean hasToken =
                request.source == UploadRequest.UploadSource.PUSH_FILE
                        || request.source == UploadRequest.UploadSource.PUSH_LOG
                        || request.source == UploadRequest.UploadSource.PUSH_CUSTOM;
        if (hasToken) {
            SalvageNetwork errorReporter = AppUtils.pendingHolder;
            if (errorReporter == null) {
                return;
            }
            // Joins the caller's text and the error with a full-width colon; for example, text
            // upload and an IOException give upload：java.io.IOException followed by its message.
            String fullMessage = str + '：' + error;
            errorReporter.reportUploadFailure(UploadConfig2.errorReporter.getUserId(), request.token, fullMessage, request.cdnUrl, UploadConfig2.errorReporter.getDeviceId(), new AckCallback(this));
        }
    }
}
