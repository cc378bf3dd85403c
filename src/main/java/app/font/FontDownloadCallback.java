/*
 * Bridges download listener events to a coroutine awaiting a font download. A finish event resumes
 * it with whether the target is now a regular file. An error or cancel event resumes it with
 * false, and an error is logged first. Other events are ignored.
 */
package app.font;

import app.log.AppLog;

import download2.DownloadListener;

import kotlinx.coroutines.CancellableContinuation;

import java.io.File;

public final class FontDownloadCallback implements DownloadListener {
    public final CancellableContinuation<Boolean> $continuation;
    public final File $file;

    public FontDownloadCallback(CancellableContinuation<Boolean> cancellableContinuation, File file) {
        this.$continuation = cancellableContinuation;
        this.$file = file;
    }

    @Override
    public void onProgress(long cur, long max) {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onWait() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish(String path) {
        CancellableContinuation<Boolean> cancellableContinuation = this.$continuation;
        // The isActive guard keeps a late or repeated terminal event from resuming a continuation
        // that was cancelled or already resumed.
        if (cancellableContinuation.isActive()) {
            // Unlike the asset callback, an empty file still counts as success, because isFile
            // checks only existence and file type.
            cancellableContinuation.resumeWith(Boolean.valueOf(this.$file.isFile()));
        }
    }

    @Override
    public void onError(String id) {
        AppLog.logError("CallaRenTypefaceStore", "font download failed: ".concat(id));
        CancellableContinuation<Boolean> cancellableContinuation = this.$continuation;
        if (cancellableContinuation.isActive()) {
            cancellableContinuation.resumeWith(Boolean.valueOf(false));
        }
    }

    @Override
    public void onCancel() {
        CancellableContinuation<Boolean> cancellableContinuation = this.$continuation;
        if (cancellableContinuation.isActive()) {
            cancellableContinuation.resumeWith(Boolean.valueOf(false));
        }
    }
}
