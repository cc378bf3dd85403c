/*
 * Handles errors from the unified template manager's download stream. A DownLoadException is
 * passed with its entity and raw error to markDownloadError. Any other throwable is only logged,
 * with its toString in the message. The log task runs inline or on the background dispatcher,
 * depending on DslLogger.enabled.
 */
package app.canvas.dsl

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import com.lorvodex.android.sellavel.internal.DownLoadException
import com.lorvodex.android.sellavel.internal.UnifiedTemplateManager

/** [UnifiedTemplateManager] - 下载错误处理器 */
internal class DownloadErrorHandler(
    private val manager: UnifiedTemplateManager,
) : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        if (error is DownLoadException) {
            manager.markDownloadError(error.entity, error.rawError)
        } else {
            val task = DslLogger.DslErrorTask("UnifiedTemplateManager", null) { "impl downloadTemplate rxjava处理异常: $error" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        }
    }
}
