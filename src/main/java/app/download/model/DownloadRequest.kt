/*
 * Describes one download job as a fixed set of options plus a reassignable callback, and gives
 * each request its own DownloadTracker, which markError updates when a failure is reported.
 */
package app.download.model

import app.download3.BusinessScene
import app.download3.DownloadTaskPriority
import app.download.RetryStrategy
import app.download3.TimeoutOption
import task.LoggingTaskListener
import task.TaskListener

/**
 * Equality, hashing and copy use the constructor properties only, so two requests with the same
 * options are equal even though each holds its own tracker.
 */
data class DownloadRequest(
    @JvmField val url: String? = null,
    val fileMD5: String? = null,
    val downloadDir: String = "",
    var callback: TaskListener? = null,
    val downloadCompletePath: String = "",
    val priority: DownloadTaskPriority = DownloadTaskPriority.DOWNLOAD_NORMAL,
    val disableHeaderMatch: Boolean = false,
    val maxRetryCount: Int = 0,
    val callTimeout: Int = -1,
    val rateLimitOfRestrain: Long = Long.MAX_VALUE,
    val biz: String = "",
    val name: String = "",
    val timeoutLevel: TimeoutOption = TimeoutOption.DEFAULT_10,
    @JvmField val supportResume: Boolean = true,
    val source: String = "",
    val netControl: RetryStrategy = RetryStrategy.IGNORE,
    val scene: BusinessScene = BusinessScene.COMMON
) {

    /**
     * download tracker
     *
     */
    val taskState: DownloadTracker = DownloadTracker(this)

    /**
     * Runs after taskState is set, so the tracker already exists; a callback assigned after
     * construction is not passed here.
     */
    init {
        // The listener is created for this request and its callback; the instance is not stored here.
        LoggingTaskListener(this, callback)
    }

    /**
     * Every error is appended to errorTrackList while status and errorMsg keep only the latest, so
     * two calls leave two entries but report the second status.
     */
    fun markError(status: Int, message: String) {
        taskState.recordEvent(TaskEvent.TASK_ERROR)
        taskState.errorTrackList.add(IndexedLabel(status, message))
        taskState.status = status
        taskState.errorMsg = message
    }

    /**
     * Lists all seventeen constructor properties and leaves out taskState.
     */
    override fun toString(): String {
        return "DownloadV2Request(url=$url, fileMD5=$fileMD5, downloadDir=$downloadDir, callback=$callback" +
            ", downloadCompletePath=$downloadCompletePath, priority=$priority, disableHeaderMatch=$disableHeaderMatch" +
            ", maxRetryCount=$maxRetryCount, callTimeout=$callTimeout, rateLimitOfRestrain=$rateLimitOfRestrain" +
            ", biz=$biz, name=$name, timeoutLevel=$timeoutLevel, supportResume=$supportResume, source=$source" +
            ", netControl=$netControl, scene=$scene)"
    }
}
