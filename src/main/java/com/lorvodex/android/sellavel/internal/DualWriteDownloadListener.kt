/*
 * Reacts to the download-task callbacks for one template zip by logging, updating PageLoadTracker
 * and calling the optional DslDownloadCallback. On success it builds a TemplateUnzipTask from the
 * downloaded file path and this listener's fields, then queues it on a background executor, so
 * unzipping happens after this callback returns. A task error or a cancellation each report
 * failure with code -1 to the callback, and only an error is also reported to PageLoadTracker. The
 * start, pause, wait, progress, message-error and finish hooks do nothing.
 */
package com.lorvodex.android.sellavel.internal

import app.queue.TaskDispatcher
import app.canvas.dsl.TemplateUnzipTask
import app.canvas.support.DslLogger
import app.dsl.PageLoadTracker
import app.monitor.TemplateInfo
import app.threadpool3.LightThreadPoolExecutor
import task4.TaskPriority
import app.task.RunnableWrapper
import task.TaskListener
import app.template.DslDownloadCallback
import app.template.TemplateEntity
import app.download.model.DownloadTracker
import app.dsl.DslTemplateManager

/**
 * 双写模式的下载回调：zip包下载完成后提交解压任务，下载失败或取消时通知回调方
 */
class DualWriteDownloadListener(
    val templateKey: TemplateInfo,
    val listener: DslDownloadCallback?,
    val unzipDir: String,
    val manager: DslTemplateManager,
    val downloadInfo: TemplateEntity
) : TaskListener {
    
    override fun onStart() {
        // 任务开始
    }
    
    override fun onConnected(tracker: DownloadTracker) {
        DslLogger.info("UnifiedTemplateManager") {
            "downloadWithDualWrite: connected ${templateKey.name}_${templateKey.version}"
        }
        // Keyed by name and version, the same pair that reportError uses when the download fails.
        PageLoadTracker.markConnected(templateKey.name, templateKey.version)
    }
    
    /**
     * The message is ignored here; only onTaskError notifies the tracker and the callback.
     */
    override fun onError(message: String) {
    }
    
    override fun onTaskError(tracker: DownloadTracker) {
        DslLogger.error("UnifiedTemplateManager") {
            "downloadWithDualWrite: download failed ${templateKey.name}_${templateKey.version}"
        }
        PageLoadTracker.reportError(-1,templateKey.name,templateKey.version, "zip包下载失败!")
        // With no callback given, the failure is only logged and tracked.
        listener?.dispatchFailure(templateKey, -1, "zip包下载失败!")
    }
    
    override fun onPause() {
        // 任务暂停
    }
    
    override fun onProgress(progress: Int) {
        // 任务进度更新
    }
    
    override fun onWait() {
        // 任务等待
    }
    
    override fun onFinish(result: String) {
    }
    
    override fun onTaskSuccess(tracker: DownloadTracker, filePath: String) {
        DslLogger.info("UnifiedTemplateManager") {
            "downloadWithDualWrite: zip downloaded, start unzip ${templateKey.name}_${templateKey.version}"
        }
        // The callback is handed to the task; this listener itself never reports success to it.
        val task = TemplateUnzipTask(filePath, unzipDir, manager, templateKey, listener, downloadInfo)
        val executor = TemplateManagerImpl.unzipExecutor
        // When unzipExecutor is null, the same named task goes to TaskDispatcher's IO queue
        // instead.
        if (executor != null) {
            LightThreadPoolExecutor.dispatch(
                executor,
                RunnableWrapper(task, "dsl_unzip_${templateKey.name}"),
                TaskPriority.NORMAL,
                false
            )
        } else {
            TaskDispatcher.postIo("dsl_unzip_${templateKey.name}", task)
        }
    }
    
    
    override fun onCancel() {
        // 任务取消
    }
    
    override fun onTaskCancel(tracker: DownloadTracker) {
        DslLogger.info("UnifiedTemplateManager") {
            "downloadWithDualWrite: cancelled ${templateKey.name}_${templateKey.version}"
        }
        // Unlike onTaskError, a cancel is not sent to PageLoadTracker, and the callback gets the
        // same code -1 with a different message.
        listener?.dispatchFailure(templateKey, -1, "下载已取消")
    }
    
    override fun onProgress(progress: Long, total: Long) {
        // 任务进度更新，不需要处理
    }
}
