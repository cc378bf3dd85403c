/*
 * Builds, on demand, a log message saying the cached template JS was null, tagged with
 * name_version.
 */
package app.canvas.dsl

import app.template.TemplatePackageSource

/**
 * DSL缓存JS空日志
 * 记录缓存JS为空的日志
 */
class CachedJsNullLog(private val templateInfo: TemplatePackageSource) : () -> String {
    override fun invoke(): String {
        return "getCachedTemplateJS templateInfo is null：${templateInfo.name}_${templateInfo.version}"
    }
}
