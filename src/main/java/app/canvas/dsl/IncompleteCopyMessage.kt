/*
 * Log text for a template left incomplete after the copy fallback, named as name_version.
 */
package app.canvas.dsl

import app.template.TemplateEntity

/** copy fallback 后模板不完整日志 */
internal class IncompleteCopyMessage(
    private val task: TemplateEntity
) : Function0<String> {
    override fun invoke() = "dsl move:copy fallback后模板不完整," + task.name + '_' + task.version
}
