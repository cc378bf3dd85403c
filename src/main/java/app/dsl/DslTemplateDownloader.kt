/*
 * Listens to the download of one template and turns a finished download into a usable template
 * directory. On success, work is posted to a short IO task that does several steps in order. It
 * unzips the download into rootDir when it is a file, then requires rootDir/<name> to exist. It
 * then checks the manifest and moves the template. In experiment modes 2 and 3 it checks the moved
 * directory again, and deletes that directory if the check fails. Each failing stage reports a
 * distinct code to listener.onError and stops: -1 download, -2 unzip, -3 manifest, -4 move, -5
 * unexpected. onComplete is reached only after all stages pass. Log tasks go to
 * MainThreadDispatcher.runInBackground when DslLogger.enabled, and otherwise run inline.
 */
package app.dsl

import app.canvas.support.DslLogger
import app.canvas.support.DslWarnTask
import app.canvas.support.MainThreadDispatcher
import app.download.model.DownloadTracker
import app.monitor.TemplateInfo
import app.queue.TaskDispatcher
import com.lorvodex.android.sellavel.SellaVel
import com.lorvodex.utils.core.FileUtils
import java.io.File
import task.TaskListener

/**
 * DSL 模板下载任务监听器。
 * 负责：下载成功后触发解压与 move、将结果回调给 listener。
 */
internal class DslTemplateDownloader(
    private val template: TemplateInfo,
    private val listener: DslTemplateManager.Callback2,
    private val rootDir: String
) : TaskListener {
    /**
     * Cancellation is only logged, so the listener gets neither onError nor onComplete from this
     * class.
     */
    override fun onTaskCancel(tracker: DownloadTracker) {
        val task = DslLogger.DslInfoTask("DslTemplateManager", null) {
            "DSL模板下载cancel：${template.name}_${template.version}"
        }
        // 可派发时交给分发器执行日志任务，否则直接执行
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }

    /**
     * The generic task callbacks are no-ops; only the tracker-based onTask* and onConnected events
     * do work here.
     */
    override fun onCancel() {
    }

    override fun onError(message: String) {
    }

    override fun onFinish(message: String) {
    }

    override fun onPause() {
    }

    override fun onStart() {
    }

    /**
     * A download failure is reported before any file work, so rootDir is left untouched.
     */
    override fun onTaskError(tracker: DownloadTracker) {
        listener.onError(-1, "zip包下载失败!")
    }

    override fun onConnected(tracker: DownloadTracker) {
        val task = DslLogger.DslInfoTask("DslTemplateManager", null) {
            "DSL模板 downloadV2 建立网络链接：${template.name}_${template.version}"
        }
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
        // Passes the template name and version to PageLoadTracker after the connection log is
        // dispatched or run.
        PageLoadTracker.markConnected(template.name, template.version)
    }

    override fun onProgress(percent: Int) {
    }

    override fun onProgress(soFar: Long, total: Long) {
    }

    override fun onWait() {
    }

    override fun onTaskSuccess(tracker: DownloadTracker, path: String) {
        // Each return@postShortIo ends the task right after onError, so no later stage runs once a
        // failure is reported.
        TaskDispatcher.postShortIo("dsl_unzip") {
            try {
                // The inner try reports unzip failures as -2, keeping them apart from the generic
                // -5.
                try {
                    // The host's downloader may hand over the directory it already unpacked the zip into.
                    if (File(path).isFile) FileUtils.unzip(File(path), rootDir)
                    // Unzip success is judged only by existence; for example, rootDir "/data/dsl"
                    // and name "home" require "/data/dsl/home".
                    if (!DslTemplateManager.fileExists(buildString { append(rootDir).append(File.separator).append(template.name) })) {
                        listener.onError(-2, "解压失败：缺少产物")
                        return@postShortIo
                    }
                } catch (t: Throwable) {
                    listener.onError(-2, t.message ?: "解压异常")
                    return@postShortIo
                }

                // 校验产物并 move 到目标目录
                val originalDslPath = buildString { append(rootDir).append(File.separator).append(template.name) }
                // first is the pass flag and second is the message handed to onError.
                val manifestCheck = DslTemplateManager.checkManifest(originalDslPath)
                if (!manifestCheck.first) {
                    listener.onError(-3, manifestCheck.second)
                    return@postShortIo
                }
                // On success, second is the moved directory path, later rechecked and deleted; on
                // failure, it is the error message.
                val moveCheck = DslTemplateManager.moveTemplate(template, originalDslPath)
                if (!moveCheck.first) {
                    listener.onError(-4, moveCheck.second)
                    return@postShortIo
                }
                // move 后校验
                val canvasMode = SellaVel.getInstance().expProvider.getInt(0)
                // Any mode other than 2 or 3 skips the recheck and goes straight to onComplete.
                if (canvasMode == 2 || canvasMode == 3) {
                    // 模式为 2 或 3 时，对 move 后的目录再校验一次
                    val recheck = DslTemplateManager.checkManifest(moveCheck.second)
                    if (!recheck.first) {
                        // The cleanup outcome ("ok", "delete_false" or "delete_ex:<message>") is
                        // appended to the -3 message to show whether the bad directory was
                        // removed.
                        var cleanup = "ok"
                        try {
                            // 清理：删除 move 目标目录
                            if (!File(moveCheck.second).deleteRecursively()) {
                                cleanup = "delete_false"
                                val task = DslWarnTask("DslTemplateManager", null) {
                                    "move后校验失败，清理目标目录返回 false: ${moveCheck.second}"
                                }
                                if (DslLogger.enabled) {
                                    MainThreadDispatcher.runInBackground(task)
                                } else {
                                    task.invoke()
                                }
                            }
                        } catch (reason: Throwable) {
                            cleanup = "delete_ex:${reason.message}"
                            val task = DslLogger.DslErrorTask("DslTemplateManager", reason) {
                                "move后校验失败，清理目标目录异常: ${moveCheck.second}"
                            }
                            if (DslLogger.enabled) {
                                MainThreadDispatcher.runInBackground(task)
                            } else {
                                task.invoke()
                            }
                        }
                        // Code -3 is reused here; the message prefix tells it apart from the check
                        // before the move.
                        listener.onError(-3, "move后二次MD5校验失败: ${recheck.second} cleanup=$cleanup")
                        return@postShortIo
                    }
                }
                // move 及校验都成功
                listener.onComplete()
            } catch (t: Throwable) {
                // Catches anything thrown after the unzip stage as -5, including throws from
                // checkManifest, moveTemplate, the experiment lookup or the listener.
                listener.onError(-5, t.message ?: "unzip or move异常")
            }
        }
    }
}
