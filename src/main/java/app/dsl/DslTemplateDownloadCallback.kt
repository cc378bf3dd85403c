/*
 * Receives the result of one template download queued by the sync task and passes it on to
 * DslTemplateManager and PageLoadTracker. On success it reports to the tracker first. It then
 * prepares the template and hands the result to onDownloadSuccess; prepareTemplate runs before
 * onDownloadSuccess because it is evaluated as an argument. Last, it logs the path, in the
 * background or inline depending on DslLogger.enabled.
 */
package app.dsl

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.monitor.TemplateInfo

internal class DslTemplateDownloadCallback(
    private val templateKey: TemplateInfo,
    private val tag: String
) : DslTemplateManager.Callback2 {
    override fun onComplete() {
        PageLoadTracker.reportSuccess(templateKey.name, templateKey.version)
        DslTemplateManager.onDownloadSuccess(
            templateKey,
            DslTemplateManager.prepareTemplate(templateKey)
        )
        val task = DslLogger.DslInfoTask("DslTemplateManager", null, DslDownloadSuccessMessageLogger(templateKey, tag))
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(task)
        } else {
            task.invoke()
        }
    }

    /**
     * On failure the manager is notified before the tracker, and the same code and message go to
     * both; no log task is written here.
     */
    override fun onError(errorCode: Int, errorMessage: String) {
        DslTemplateManager.onDownloadFailed(templateKey, errorCode, errorMessage)
        PageLoadTracker.reportError(
            errorCode,
            templateKey.name,
            templateKey.version,
            errorMessage
        )
    }
}
