/*
 * Supplies a log line naming the create-component task's data source as templateId=name_version.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.CreateComponentTask

/**
 * 模板ID日志
 * 记录模板ID
 */
class TemplateIdLog(private val dataSource: CreateComponentTask) : () -> String {
    override fun invoke(): String {
        return "templateId=${dataSource.dataSource.name}_${dataSource.dataSource.version}"
    }
}
