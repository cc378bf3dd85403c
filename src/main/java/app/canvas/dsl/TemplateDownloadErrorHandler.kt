/*
 * This is the error callback for the template download chain. A DownLoadException carries an
 * entity and a raw error, so it is recorded on the manager. Any other throwable has no entity to
 * record against and is only logged.
 */
package app.canvas.dsl

import app.canvas.support.DslLogger
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.MainThreadDispatcher
import com.lorvodex.android.sellavel.internal.DownLoadException
import com.lorvodex.android.sellavel.internal.TemplateManagerImpl

class TemplateDownloadErrorHandler(
    val manager: TemplateManagerImpl
) : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        if (p1 is DownLoadException) {
            manager.markDownloadError(p1.entity, p1.rawError)
        } else {
            val task = DslErrorTask("TemplateManager", null, TemplateDownloadErrorLog(p1))
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
        }
    }
}
