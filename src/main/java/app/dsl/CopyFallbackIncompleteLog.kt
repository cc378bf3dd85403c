/*
 * Lazy log text reporting name_version as incomplete after the copy fallback.
 */
package app.dsl

import app.monitor.TemplateInfo

internal class CopyFallbackIncompleteLog(private val template: TemplateInfo) : () -> String {
    override fun invoke() = "dsl move:copy fallback后模板不完整,${template.name}_${template.version}"
}
