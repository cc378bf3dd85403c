/*
 * Flushes the "template_coverage" monitor callback and writes an end-of-recording debug line.
 */
package app.canvas.dsl

import app.canvas.support.DslLogger
import app.monitor.TemplateInfo
import app.template.TemplateEntity
import com.lorvodex.android.sellavel.SellaVel

/**
 * 统一模板管理器日志记录器
 * 上报模板覆盖率并记录本地模板记录结束日志
 */
internal object UnifiedTemplateManagerErrorLogger : (List<TemplateEntity>) -> Unit {
    override fun invoke(templates: List<TemplateEntity>) {
        val missingTemplates = templates.map { TemplateInfo(it.name, it.version) }
        // The ?. call does nothing when no callback is registered under that key.
        SellaVel.getInstance().monitorCallbacks["template_coverage"]?.flush()
        DslLogger.debug("UnifiedTemplateManager", null, EndRecordLogger)
    }
}
