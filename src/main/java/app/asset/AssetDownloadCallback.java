/*
 * Adapts download listener events to a coroutine waiting for a Boolean. A finish event resumes it
 * with whether the target file holds data. An error or cancel event resumes it with false. Start,
 * wait, pause and progress events are ignored, so only the three terminal callbacks can end the
 * wait.
 */
package app.asset;

import app.log.AppLog;

import download2.DownloadListener;

import kotlinx.coroutines.CancellableContinuation;

import java.io.File;

public final class AssetDownloadCallback implements DownloadListener {
    public final CancellableContinuation<Boolean> $continuation;
    public final File $file;
    public final String $url;

    public AssetDownloadCallback(File file, String str, CancellableContinuation<Boolean> cancellableContinuation) {
        this.$continuation = cancellableContinuation;
        this.$file = file;
        this.$url = str;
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
        // Only an active continuation is resumed, so a terminal event that arrives after the
        // coroutine was cancelled or already resumed is dropped instead of resuming it a second
        // time.
        if (cancellableContinuation.isActive()) {
            // The path argument is not consulted, and a zero-length file counts as failure.
            cancellableContinuation.resumeWith(Boolean.valueOf(this.$file.exists() && this.$file.length() > 0));
        }
    }

    @Override
    public void onError(String id) {
        StringBuilder append = new StringBuilder("download onError: ").append(id).append(", url=");
        String str = this.$url;
        AppLog.logError("SplashAssetStore", append.append(str).toString());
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
