/*
 * Log text for renameTo failing and a copy fallback being tried, with name_version.
 */
package app.canvas.dsl

import app.template.TemplateEntity

/** renameTo 失败、尝试 copy 日志 */
internal class RenameFallbackMessage(
    private val task: TemplateEntity
) : Function0<String> {
    override fun invoke() = "dsl move:renameTo失败，尝试copy fallback," + task.name + '_' + task.version
}
