/*
 * When run, checks one page by id and records a stage error if the page has performance data but
 * no rendered content and no errorCode yet.
 */
package app.firstscreen;

import app.log.AppLog;
import app.log.LogBusiness;
import java.util.concurrent.ConcurrentHashMap;

public final class RnPageTimeoutTask implements Runnable {

    public final long pageId;

    public RnPageTimeoutTask(long pageId) {
        this.pageId = pageId;
    }

    @Override
    public final void run() {
        long pageId = this.pageId;
        ConcurrentHashMap<String, Object> data = RnPagePerfMonitor.getPerfMap(pageId);
        // A page with no perf map, or whose map already holds an errorCode, is left alone.
        if (data != null && !RnPagePerfMonitor.hasRenderedContent(pageId) && data.get("errorCode") == null) {
            AppLog.logInfo(LogBusiness.RN_LOG, "RNStartLink_RNPagePerfMonitor", "20s timeout");
            RnPagePerfMonitor.recordStageError(pageId, "RNPagePerfMonitor 20s timeout");
        }
    }
}
