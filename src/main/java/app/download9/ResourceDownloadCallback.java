/*
 * Bridges download events to a suspended coroutine waiting for a File: cancel, error and finish
 * each resume the continuation, with the file on success and null otherwise. Wait, pause, progress
 * and start are ignored, so only the end of a download is observed.
 */
package app.download9;

import download2.DownloadListener;
import app.log.AppLog;

import java.io.File;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class ResourceDownloadCallback implements DownloadListener {
    public final CancellableContinuation<File> continuation;
    public final File file;
    public final String url;

    public ResourceDownloadCallback(File file, String url, CancellableContinuation<File> continuation) {
        this.file = file;
        this.continuation = continuation;
        this.url = url;
    }

    @Override
    public final void onCancel() {
        AppLog.logWarn("ResourceDownloader", "download onCancel: url=" + this.url);
        // Cancel and error both resume with null, so the caller cannot tell them apart from the
        // result alone.
        this.continuation.resumeWith(null);
    }

    @Override
    public final void onWait() {
    }

    @Override
    public final void onError(String error) {
        AppLog.logError("ResourceDownloader", "download onError: " + error + ", url=" + this.url);
        this.continuation.resumeWith(null);
    }

    @Override
    public final void onFinish(String result) {
        ResourceDownloader resourceDownloader = ResourceDownloader.INSTANCE;
        File file = this.file;
        File validFile = null;
        // Counts the download as good only if the path is an existing regular file with at least
        // one byte; e.g. a zero-length file resumes with null.
        if (file.exists() && file.isFile() && file.length() > 0) {
            validFile = file;
        }
        if (validFile == null) {
            AppLog.logError("ResourceDownloader", "onFinished but file invalid: " + file.getName());
        } else {
            AppLog.logDebug("ResourceDownloader", "downloaded: " + file.getName());
        }
        this.continuation.resumeWith(validFile);
    }

    @Override
    public final void onPause() {
    }

    @Override
    public final void onProgress(int progress) {
    }

    @Override
    public final void onProgress(long downloaded, long total) {
    }

    @Override
    public final void onStart() {
    }
}
