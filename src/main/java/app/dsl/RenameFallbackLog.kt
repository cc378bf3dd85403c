/*
 * Lazy log text saying renameTo failed and the copy fallback is being tried.
 */
package app.dsl

import app.monitor.TemplateInfo

internal class RenameFallbackLog(private val template: TemplateInfo) : () -> String {
    override fun invoke() = "dsl move:renameTo失败，尝试copy fallback,${template.name}_${template.version}"
}
