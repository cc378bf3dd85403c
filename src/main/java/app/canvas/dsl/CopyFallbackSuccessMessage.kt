/*
 * Log text for a successful copy fallback, naming the template as name_version, built on each
 * invoke.
 */
package app.canvas.dsl

import app.template.TemplateEntity

/** copy fallback 成功日志 */
internal class CopyFallbackSuccessMessage(
    private val task: TemplateEntity
) : Function0<String> {
    override fun invoke() = "dsl move:copy fallback成功," + task.name + '_' + task.version
}
