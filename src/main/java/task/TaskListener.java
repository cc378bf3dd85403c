/*
 * Adds four task-level events to DownloadListener, each carrying a DownloadTracker; the success
 * event also passes a string.
 */
package task;

import app.download.model.DownloadTracker;
import download2.DownloadListener;

public interface TaskListener extends DownloadListener {
    void onConnected(DownloadTracker downloadTracker);

    void onTaskCancel(DownloadTracker downloadTracker);

    void onTaskError(DownloadTracker downloadTracker);

    void onTaskSuccess(DownloadTracker downloadTracker, String str);
}
