/*
 * Builds the log text for a move whose target already exists, naming the template's name_version,
 * only when invoked.
 */
package app.canvas.dsl

import app.template.TemplateEntity

class DslMoveTargetExistsMessage(private val task: TemplateEntity) : Function0<String> {

    override fun invoke(): String {

        val sb = StringBuilder("dsl move:目标文件已经存在，删除旧文件,")
        sb.append(task.name).append('_')
        return sb.append(task.version).toString()

    }

}
