/*
 * Turns download engine callbacks for a DownloadTask into three kinds of output. The first is
 * per-task listeners held in downloadManager.callbacks under DownloadManager.getTaskKey(task). The
 * second is observers and events in DownloadTracker, and the third is metrics through
 * DownloadMetricsReporter. Terminal callbacks take the task's listener entry out of the map
 * (onTaskError and onTaskSuccess do so only when a policy is present), clear the task id and
 * pending key from the manager, and report metrics last. Tasks with a policy reach TaskListener
 * entries with request.taskState, while the other paths use the plain listener methods. onFailed,
 * onCancelled and onCompleted also share the process-wide ActiveDownloadCounter.
 */
package download

import android.webkit.MimeTypeMap
import app.download.metrics.DownloadMetricsReporter
import app.download3.DownloadTask
import app.download6.DownloadTracker
import app.download6.LogRecord
import app.monitor.DefaultLightTracker
import counter.ActiveDownloadCounter
import task.TaskListener
import java.io.File

class DownloadEventDispatcher(val downloadManager: DownloadManager) : DefaultLightTracker() {

    override fun onStart(task: DownloadTask) {
        // Listeners are looked up rather than removed, because a started task still has further
        // events to deliver to them.
        downloadManager.callbacks[DownloadManager.getTaskKey(task)]?.forEach { listener ->
            listener.onStart()
        }
        val record = DownloadTracker.buildEvent(task)
        // An observer is notified only when its owner reference currently resolves to the same
        // object as task.reporter; observers kept for other reporters are skipped.
        for ((ownerRef, observer) in DownloadTracker.listeners) {
            if (task.reporter == ownerRef.get()) {
                observer.onStart()
            }
        }
        DownloadTracker.reportMetrics(record, "download_real_start", request = task.policy)

        // A start time is stored only when none exists for this keyHash, so if onStart runs at
        // 1000 and again at 5000 for the same key, 1000 is kept.
        val startTimes = DownloadMetricsReporter.downloadStartTimes
        if (!startTimes.containsKey(task.keyHash)) {
            startTimes[task.keyHash] = System.currentTimeMillis()
        }
    }

    override fun onTaskError(task: DownloadTask) {
        // The record carries the attempt count and the error text, which is empty when null. Its
        // detail falls back from the URL to the extension parsed from businessId, so a null url
        // with businessId "files/pack.zip" gives "zip". level holds the ordinal of task.timeout.
        val exception =
                LogRecord(task.businessId, 0f).apply {
                    listener = downloadManager
                    retries = task.attempts
                    extra = task.errorMessage ?: ""
                    detail =
                            task.url
                                    ?: MimeTypeMap.getFileExtensionFromUrl(task.businessId)
                    source = task.extraParams
                    level = task.timeout.ordinal
                }

        DownloadTracker.onDownloadFail(exception, task)

        // Listeners are removed and told only when the task has a policy; without one, the entry
        // stays in callbacks. Entries that are not TaskListener are dropped without a call.
        task.policy?.let { request ->
            downloadManager.callbacks.remove(DownloadManager.getTaskKey(task))?.forEach { listener ->
                if (listener is TaskListener) {
                    listener.onTaskError(request.taskState)
                }
            }
        }

        downloadManager.removeTaskId(task.businessId)
        downloadManager.removePendingKey(task.businessId, task.sceneName)

        DownloadMetricsReporter.reportDownloadMetrics(task)
    }

    override fun onProgress(currentLength: Long, contentLength: Long, task: DownloadTask) {
        val listeners = downloadManager.callbacks
        if (!listeners.isEmpty()) {
            // The percent is computed in float, then truncated: 512 of 2048 bytes gives 0.25 * 100
            // = 25, and 2047 of 2048 gives 99.95, which becomes 99.
            val progress = (currentLength / contentLength.toFloat() * 100).toInt()
            listeners[DownloadManager.getTaskKey(task)]?.forEach { listener ->
                listener.onProgress(progress)
                // Each listener gets both the integer percent and the raw byte counts on every
                // progress event.
                listener.onProgress(currentLength, contentLength)
            }
        }
    }

    override fun onQueued(task: DownloadTask) {
        downloadManager.callbacks[DownloadManager.getTaskKey(task)]?.forEach { listener ->
            listener.onWait()
        }
    }

    override fun onTaskSuccess(task: DownloadTask) {
        // As in onTaskError, TaskListener entries hear of the result only for tasks with a policy;
        // they also receive task.buildKey(), the value onCancelled uses as a file path.
        task.policy?.let { request ->
            downloadManager.callbacks.remove(DownloadManager.getTaskKey(task))?.forEach { listener ->
                if (listener is TaskListener) {
                    listener.onTaskSuccess(request.taskState, task.buildKey())
                }
            }
        }

        DownloadTracker.onDownloadSuccess(task)
        downloadManager.removeTaskId(task.businessId)
        downloadManager.removePendingKey(task.businessId, task.sceneName)

        DownloadMetricsReporter.reportDownloadMetrics(task)
    }

    override fun onFailed(task: DownloadTask) {
        // This builds the same record as onTaskError, except that level is not set.
        val exception =
                LogRecord(task.businessId, 0f).apply {
                    listener = downloadManager
                    retries = task.attempts
                    extra = task.errorMessage ?: ""
                    detail =
                            task.url
                                    ?: MimeTypeMap.getFileExtensionFromUrl(task.businessId)
                    source = task.extraParams
                }
        DownloadTracker.onDownloadFail(exception, task)

        // Unlike onTaskError, the entry is removed whatever the policy, and every listener is told
        // through onError.
        downloadManager.callbacks.remove(DownloadManager.getTaskKey(task))?.forEach { listener ->
            listener.onError(task.errorMessage ?: "")
        }

        downloadManager.removeTaskId(task.businessId)
        downloadManager.removePendingKey(task.businessId, task.sceneName)

        val counter = ActiveDownloadCounter.Holder.instance
        // Notify once no download remains active
        if (counter.activeCount.decrementAndGet() == 0) {
            counter.handler.sendEmptyMessage(2)
        }

        DownloadMetricsReporter.reportDownloadMetrics(task)
    }

    override fun onConnected(task: DownloadTask) {
        DownloadTracker.buildEvent(task)
        for ((ownerRef, observer) in DownloadTracker.listeners) {
            if (task.reporter == ownerRef.get()) {
                observer.onConnected()
            }
        }

        // Only TaskListener entries of tasks with a policy hear of the connection; the entry stays
        // for later events.
        task.policy?.let { request ->
            downloadManager.callbacks[DownloadManager.getTaskKey(task)]?.forEach { listener ->
                if (listener is TaskListener) {
                    listener.onConnected(request.taskState)
                }
            }
        }
    }

    override fun onPaused(task: DownloadTask) {
        downloadManager.callbacks[DownloadManager.getTaskKey(task)]?.forEach { listener ->
            listener.onPause()
        }
    }

    override fun onCancelled(task: DownloadTask) {
        val listeners = downloadManager.callbacks
        // Tasks with a policy report the cancel to the tracker before listeners hear of it. Tasks
        // without one report it after the partial file is deleted.
        if (task.policy != null) {
            DownloadTracker.onDownloadCancel(task)

            task.policy?.let { request ->
                listeners.remove(DownloadManager.getTaskKey(task))?.forEach { listener ->
                    if (listener is TaskListener) {
                        listener.onTaskCancel(request.taskState)
                    }
                }
            }
        } else {
            // Without a policy, every listener gets the plain onCancel.
            listeners.remove(DownloadManager.getTaskKey(task))?.forEach { listener ->
                listener.onCancel()
            }
        }

        downloadManager.removeTaskId(task.businessId)
        downloadManager.removePendingKey(task.businessId, task.sceneName)

        // The partial file is deleted right away.
        File(task.buildKey()).delete()

        if (task.policy == null) DownloadTracker.onDownloadCancel(task)
        val counter = ActiveDownloadCounter.Holder.instance
        // The message is sent only when the count lands exactly on 0. Decrements happen only in
        // onFailed, onCancelled and onCompleted.
        if (counter.activeCount.decrementAndGet() == 0) {
            counter.handler.sendEmptyMessage(2)
        }
        DownloadMetricsReporter.reportDownloadMetrics(task)
    }

    override fun onCompleted(task: DownloadTask) {
        // onFinish receives the task.buildKey() value, the same value onCancelled deletes as a
        // file.
        downloadManager.callbacks.remove(DownloadManager.getTaskKey(task))?.forEach { listener ->
            listener.onFinish(task.buildKey())
        }

        DownloadTracker.onDownloadSuccess(task)
        downloadManager.removeTaskId(task.businessId)
        downloadManager.removePendingKey(task.businessId, task.sceneName)

        val counter = ActiveDownloadCounter.Holder.instance
        if (counter.activeCount.decrementAndGet() == 0) {
            counter.handler.sendEmptyMessage(2)
        }

        DownloadMetricsReporter.reportDownloadMetrics(task)
    }
}
