/*
 * Builds the log line for a move whose target already exists, so the old file is deleted; the line
 * ends in name_version.
 */
package app.canvas.dsl

import app.template.TemplateEntity

class DslMoveDeleteLog(
    private val template: TemplateEntity,
) : () -> Any {
    override fun invoke(): Any {
        val builder = StringBuilder("dsl move:目标文件已经存，删除旧文件,")
        builder.append(template.name).append('_')
        return builder.append(template.version).toString()
    }
}
