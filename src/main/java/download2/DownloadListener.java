/*
 * Callbacks for a download's lifecycle, with progress given either as one int or as byte counts.
 */
package download2;

public interface DownloadListener {
    void onStart();
    void onProgress(int progress);
    void onProgress(long currentBytes, long totalBytes);
    void onWait();
    void onError(String errorMessage);
    void onPause();
    void onCancel();
    void onFinish(String filePath);
}
