/*
 * Reacts to the download of a single template zip. Cancellation and connection are logged, and
 * connection is also marked on PageLoadTracker by name and version. A download error is passed to
 * the callback. Success hands the zip path to a TemplateUnzipRunnable together with the template,
 * cache key, manager and callback, which carries them into the unzip step. Unzipping runs on
 * TemplateManagerImpl.unzipExecutor when that pool is set, and on the TaskDispatcher IO queue
 * otherwise. The other listener hooks do nothing.
 */
package com.lorvodex.android.sellavel.internal

import app.canvas.dsl.TemplateUnzipRunnable
import app.download.model.DownloadTracker
import app.dsl.DslTemplateManager
import app.dsl.PageLoadTracker
import app.threadpool3.LightThreadPoolExecutor
import task4.TaskPriority
import app.queue.TaskDispatcher
import app.task.RunnableWrapper
import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import task.TaskListener
import app.template.TemplateEntity

class TemplateDownloadListener(
    private val template: TemplateEntity,
    private val listener: DslTemplateManager.Callback2,
    private val cacheKey: String,
    private val manager: TemplateManagerImpl,
) : TaskListener {
    override fun onTaskCancel(task: DownloadTracker) {
        val logTask = DslLogger.DslInfoTask("TemplateManager", null) {
            "impl download cancel：${template.name}_${template.version}"
        }
        // Log tasks are dispatched to the background when DslLogger.enabled is set and run inline
        // otherwise, and onConnected follows the same pattern.
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(logTask)
        } else {
            logTask.invoke()
        }
    }

    override fun onTaskError(task: DownloadTracker) {
        // The callback always gets code -1 and a fixed message, so the DownloadTracker's own error
        // details are not passed on.
        listener.onError(-1, "zip包下载失败!")
    }

    override fun onConnected(task: DownloadTracker) {
        val logTask = DslLogger.DslInfoTask("TemplateManager", null) {
            "impl download 建立网络链接：${template.name}_${template.version}"
        }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(logTask)
        } else {
            logTask.invoke()
        }
        PageLoadTracker.markConnected(template.name, template.version)
    }

    override fun onTaskSuccess(task: DownloadTracker, zipFilePath: String) {
        val unzipTask = TemplateUnzipRunnable(
            template,
            cacheKey,
            zipFilePath,
            manager,
            listener,
        )
        val unzipPool = TemplateManagerImpl.unzipExecutor
        if (unzipPool != null) {
            LightThreadPoolExecutor.dispatch(
                unzipPool,
                RunnableWrapper(unzipTask, "dsl_unzip_${template.name}"),
                TaskPriority.NORMAL,
                false,
            )
        } else {
            TaskDispatcher.postIo("dsl_impl_unzip", unzipTask)
        }
    }

    override fun onProgress(progress: Int) {}

    override fun onProgress(current: Long, total: Long) {}

    override fun onWait() {}

    override fun onFinish(path: String?) {}

    override fun onCancel() {}

    override fun onError(message: String?) {}

    override fun onPause() {}

    override fun onStart() {}
}
