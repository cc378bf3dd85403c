/*
 * Marks a template's folder for later removal by creating a __delete__ file in it, without
 * deleting anything, then logs and reports what happened. When invoked as a no-argument function
 * it takes one of three paths. If the marker is newly created, it logs a warning and reports code
 * -1082. If the marker already exists, it only logs a warning. If creating it throws any
 * Throwable, it logs an error and reports code -1081 with the exception message. Every log task
 * passes through the same DslLogger.enabled switch before it runs.
 */
package app.registry3

import app.template.TemplatePackageSource
import app.canvas.support.DslLogger.DslErrorTask
import app.canvas.support.DslLogger
import app.canvas.support.DslWarnTask
import app.canvas.support.MainThreadDispatcher
import app.monitor.RenderErrorMonitor
import java.io.File

class TemplateCacheInitializer(private val template: TemplatePackageSource) : () -> Unit {

    override fun invoke() {
        // 不直接删除模板，而是在模板目录下创建 __delete__ 标记文件
        try {
            // createNewFile returns false instead of throwing when the marker already exists, so
            // repeat calls never file a second report; it can still throw, for example when the
            // directory is missing, and the catch below handles that.
            val corrupt = File(template.directory, "__delete__").createNewFile()
            if (corrupt) {
                val task = DslWarnTask("TemplateCacheManager", null) { "corrupt template marked for delete" }
                // Logging is posted to the main thread when DslLogger.enabled is set; otherwise it
                // runs inline.
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task)
                } else {
                    task.invoke()
                }
                RenderErrorMonitor.reportErrorWithTags(
                    name = template.name,
                    version = template.version,
                    code = -1082,
                    message = "corrupt template marked for delete"
                )
            } else {
                val task = DslWarnTask("TemplateCacheManager", null) { "__delete__已存在 " }
                if (DslLogger.enabled) {
                    MainThreadDispatcher.runInBackground(task)
                } else {
                    task.invoke()
                }
            }
        } catch (e: Throwable) {
            val task = DslErrorTask("TemplateCacheManager", e) { "corrupt mark failed" }
            if (DslLogger.enabled) {
                MainThreadDispatcher.runInBackground(task)
            } else {
                task.invoke()
            }
            RenderErrorMonitor.reportErrorWithTags(
                name = template.name,
                version = template.version,
                code = -1081,
                message = "corrupt template mark failed: ${e.message}"
            )
        }
    }
}
