/*
 * Lazy log text recording a successful renameTo move of name_version.
 */
package app.dsl

import app.monitor.TemplateInfo

internal class RenameSuccessLog(private val template: TemplateInfo) : () -> String {
    override fun invoke() = "dsl move:renameTo成功,${template.name}_${template.version}"
}
