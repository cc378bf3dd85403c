/*
 * Builds the log line for a move whose source file is missing, naming the template as name_version
 * along with the path that was checked.
 */
package app.canvas.dsl

import app.template.TemplateEntity

class DslMoveOriginalMissingLog(
    private val template: TemplateEntity,
    private val path: String,
) : () -> Any {
    override fun invoke(): Any {
        val builder = StringBuilder("dsl move:原文件不存在,")
        builder.append(template.name).append('_')
        return builder.append(template.version).append(", path=").append(path).toString()
    }
}
