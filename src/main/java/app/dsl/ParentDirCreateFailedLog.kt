/*
 * Lazy log text for failing to create the parent directory; a null parentDir prints as "null".
 */
package app.dsl

import app.monitor.TemplateInfo
import java.io.File

internal class ParentDirCreateFailedLog(private val template: TemplateInfo, private val parentDir: File?) : () -> String {
    override fun invoke() = "dsl move:父目录创建失败,${template.name}_${template.version}, parentDir=$parentDir"
}
