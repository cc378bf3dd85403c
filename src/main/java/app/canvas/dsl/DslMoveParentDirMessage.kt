/*
 * Builds the log text for a parent directory that could not be created, naming the template's
 * name_version and the directory.
 */
package app.canvas.dsl

import app.template.TemplateEntity
import java.io.File

class DslMoveParentDirMessage(private val task: TemplateEntity, private val parentDir: File) :
    Function0<String> {
    override fun invoke(): String {
        val sb = StringBuilder("dsl move:父目录创建失败,")
        sb.append(task.name).append('_')
        sb.append(task.version)
        sb.append(", parentDir=")
        sb.append(this.parentDir)
        return sb.toString()
    }
}
