/*
 * Collects tracking data for one DownloadRequest: result code, size, status, error labels, a
 * network trace and timestamps of lifecycle events. Callers report lifecycle steps through
 * recordEvent, which stamps the matching Metrics field with the wall-clock time in milliseconds
 * and stores the event as trackState. Callers set the other mutable fields directly. toString
 * dumps everything, including the nested Metrics, for logging.
 */
package app.download.model;

import net.lorrivex.HttpTraceJson;

import java.util.ArrayList;
import java.util.List;

public final class DownloadTracker {

    public final DownloadRequest v2Request;

    public SuccessCode successCode = SuccessCode.SUC_UNKNOWN;
    public final String url;

    /**
     * 下载的文件大小
     */
    public long resourceSize;
    public int status;
    /** How long the successful download took, in ms. */
    public long costTime;

    public TaskEvent trackState = TaskEvent.UNKNOWN;

    /**
     * Ordered error labels; the list is created empty and the reference is final, so callers
     * append to it rather than replace it.
     */
    public final List<IndexedLabel> errorTrackList;
    public String errorMsg;
    public final String fileType;

    public final Metrics metrics;

    public final HttpTraceJson netTracker;

    public DownloadTracker(DownloadRequest request) {
        this.v2Request = request;
        this.successCode = SuccessCode.SUC_UNKNOWN;
        this.url = "";
        this.trackState = TaskEvent.UNKNOWN;
        this.errorTrackList = new ArrayList<>();
        this.errorMsg = "";
        this.fileType = "";

        this.metrics = new Metrics();
        this.netTracker = new HttpTraceJson();
    }

    /**
     * Each call overwrites trackState with the event, so it holds the latest event reported, even
     * when no timestamp changes.
     */
    public void recordEvent(TaskEvent event) {
        switch (event) {
            case TASK_BEGIN:
                metrics.taskBegin = System.currentTimeMillis();
                break;
            case SCHEDULE_START:
                metrics.scheduledStart = System.currentTimeMillis();
                break;
            case SCHEDULE_END:
                // 只有当 scheduledEnd 为初始值时才更新
                if (metrics.scheduledEnd == -1L) {
                    metrics.scheduledEnd = System.currentTimeMillis();
                }
                break;
            // The three terminal events share taskEnd; if more than one is reported, the time of
            // the last one wins.
            case TASK_SUC:
            case TASK_CANCEL:
            case TASK_ERROR:
                metrics.taskEnd = System.currentTimeMillis();
                break;
            // TASK_PAUSE and UNKNOWN set no timestamp and only update trackState below.
            default:
                break;
        }

        // 更新当前状态
        trackState = event;
    }

    @Override
    public String toString() {
        return
                "DownloadV2RequestTracker(v2Request=" + v2Request +
                        ", url='" + url + "', resourceSize=" + resourceSize +
                        ", status=" + status + ", errorTrackList='" + errorTrackList + "', fileType='" + fileType + "', metrics=" + metrics +
                        ", netTracker=" + netTracker +
                        ", trackState = " + trackState + " )";
    }

    /**
     * Wall-clock millisecond timestamps where -1 marks a step not yet recorded, so a difference
     * such as taskEnd - taskBegin means something only when both are non-negative.
     */
    public static final class Metrics {

        public long taskBegin = -1L;
        public long scheduledStart = -1L;
        public long scheduledEnd = -1L;
        public long taskEnd = -1L;

        @Override
        public String toString() {
            return new StringBuilder("Metrics(taskBegin=").append(taskBegin)
                    .append(", scheduledStart=").append(scheduledStart).append(", scheduledEnd=").append(scheduledEnd)
                    .append(", taskEnd=").append(taskEnd).append(", limitDuration=0)").toString();
        }
    }
}
