/*
 * Passes a batch upload result to a one-argument string callback. Success passes the uploaded
 * file's access URL and failure passes an empty string. Both write a debug log under the
 * HybridWhiteScreenMonitor tag. The overloads of start, progress and completion that take results
 * do nothing here. The no-argument onStart and onTokenAccessed defer to the listener interface's
 * default implementations.
 */
package hybrid.whitescreen;

import com.lorvodex.uploader.api.BatchResult;
import com.lorvodex.uploader.api.BatchUploadListener;
import com.lorvodex.uploader.api.MixedToken;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function1;
import app.log.AppLog;

public final class FileUploadCallback implements BatchUploadListener {
    public final Function1<String, Unit> callback;

    public FileUploadCallback(DetectCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailed(String fileId, String error, BatchResult result) {
        // The callback sees failure only as an empty string, a value of the same type as a success
        // URL.
        callback.invoke("");
        // result may be null here, in which case the log prints null for the file id.
        AppLog.logDebug("HybridWhiteScreenMonitor", "FileBatchUploader onFailed, fileId = " + (result != null ? result.getFileId() : null));
    }

    @Override
    public void onStart(BatchResult result) {
        // Method is intentionally empty.
    }

    @Override
    public void onSuccess(BatchResult result) {
        callback.invoke(result.getAccessUrl());
        AppLog.logDebug("HybridWhiteScreenMonitor", "FileBatchUploader onSuccess, fileId = " + result.getFileId());
    }

    @Override
    public void onStart() {
        // Java classes do not inherit Kotlin interface default bodies, so the call is forwarded to
        // the DefaultImpls holder.
        BatchUploadListener.DefaultImpls.onStart(this);
    }

    @Override
    public void onComplete(List<BatchResult> successList, List<BatchResult> errorList) {
        // Method is intentionally empty.
    }

    @Override
    public void onProgress(double progress) {
        // Method is intentionally empty.
    }

    @Override
    public void onTokenAccessed(MixedToken token) {
        BatchUploadListener.DefaultImpls.onTokenAccessed(this, token);
    }
}
