/*
 * Receives running byte totals, an end-of-stream flag and read failures.
 */
package progress;

/** Progress listener interface. */
public interface ProgressListener {
    void onProgress(long bytesRead, long totalBytes, boolean done);

    void onError(Exception error);
}
