/*
 * Log text for a successful renameTo, naming the template as name_version.
 */
package app.canvas.dsl

import app.template.TemplateEntity

/** renameTo 成功日志 */
internal class RenameMessage(
    private val task: TemplateEntity
) : Function0<String> {
    override fun invoke() = "dsl move:renameTo成功," + task.name + '_' + task.version
}
