/*
 * Builds, on demand, a log message saying the template cache was empty, tagged with name_version.
 */
package app.canvas.dsl

import app.template.TemplatePackageSource

/**
 * DSL缓存为空日志
 * 记录缓存为空的日志
 */
class CachedTemplateEmptyLog(private val templateInfo: TemplatePackageSource) : () -> String {
    override fun invoke(): String {
        return "getCachedTemplateJS cache is empty：${templateInfo.name}_${templateInfo.version}"
    }
}
