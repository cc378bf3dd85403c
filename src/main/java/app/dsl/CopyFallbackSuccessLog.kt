/*
 * Lazy log text reporting that the copy fallback for name_version succeeded.
 */
package app.dsl

import app.monitor.TemplateInfo

internal class CopyFallbackSuccessLog(private val template: TemplateInfo) : () -> String {
    override fun invoke() = "dsl move:copy fallback成功,${template.name}_${template.version}"
}
