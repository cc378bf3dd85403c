/*
 * Lazy log text for a move whose source is missing, naming the template and that path.
 */
package app.dsl

import app.monitor.TemplateInfo

internal class OriginalMissingLog(private val template: TemplateInfo, private val originalDslPath: String) : () -> String {
    override fun invoke() = "dsl move:原文件不存在,${template.name}_${template.version}, path=$originalDslPath"
}
