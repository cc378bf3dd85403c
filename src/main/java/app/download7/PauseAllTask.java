/*
 * Passes each key of DownloadBridge.inProgressFlags to the download controller's pause, then
 * clears DownloadBridge.pendingTask.
 */
package app.download7;

import app.priority.PriorityLevel;
import download.api.IDownloadManager;
import app.log.AppLog;
import app.task.ThreadNamingRunnable;

import java.util.Map;

public final class PauseAllTask extends ThreadNamingRunnable {

    public PauseAllTask() {
        super("netChange", PriorityLevel.NORMAL);
    }

    @Override
    public final void execute() {
        AppLog.logDebug("DownloadBridge", "pause all");
        // Only the keys are used and the Boolean values are ignored. The controller is reread for
        // each key, and while it is null no pause is issued.
        for (Map.Entry<String, Boolean> entry : DownloadBridge.inProgressFlags.entrySet()) {
            IDownloadManager controller = DownloadBridge.downloadController;
            if (controller != null) {
                controller.pause(entry.getKey());
            }
        }
        DownloadBridge.pendingTask = null;
    }
}
