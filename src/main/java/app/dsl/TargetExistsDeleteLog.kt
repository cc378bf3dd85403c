/*
 * Lazy log text noting that an existing target is deleted before the move.
 */
package app.dsl

import app.monitor.TemplateInfo

internal class TargetExistsDeleteLog(private val template: TemplateInfo) : () -> String {
    override fun invoke() = "dsl move:目标文件已经存在，删除旧文件,${template.name}_${template.version}"
}
