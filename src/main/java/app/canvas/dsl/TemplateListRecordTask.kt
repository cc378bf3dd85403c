package app.canvas.dsl

import app.canvas.support.DslLogger
import app.canvas.support.MainThreadDispatcher
import app.monitor.TemplateInfo
import app.template.TemplateEntity
import com.lorvodex.android.sellavel.SellaVel

/**
 * On receiving a template list, maps each entry to a TemplateInfo, flushes the template_coverage
 * monitor callback if one is registered, and then logs the end of local template recording.
 */
object TemplateListRecordTask : (List<TemplateEntity>) -> Unit {
    override fun invoke(list: List<TemplateEntity>) {
        val templateInfos = list.map { TemplateInfo(it.name, it.version) }
        // The safe call skips the flush when no callback is registered under template_coverage.
        SellaVel.getInstance().monitorCallbacks["template_coverage"]?.flush()
        val logTask = DslLogger.DslErrorTask("TemplateManager", null, EndLocalTemplatesLog)
        // Log either on the dispatcher or right away, depending on the logger mode
        if (DslLogger.enabled) {
            MainThreadDispatcher.runInBackground(logTask)
        } else {
            logTask.invoke()
        }
    }
}
