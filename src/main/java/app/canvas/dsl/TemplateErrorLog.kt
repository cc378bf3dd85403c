/*
 * Supplies an error log line that names the task's data source as name_version, followed by the
 * throwable's message.
 */
package app.canvas.dsl

import com.lorvodex.android.sellavel.internal.CreateComponentTask

/**
 * 模板错误日志
 * 记录模板加载错误信息
 */
class TemplateErrorLog(
    private val dataSource: CreateComponentTask,
    private val throwable: Throwable,
) : () -> String {
    override fun invoke(): String {
        return "templateId=${dataSource.dataSource.name}_${dataSource.dataSource.version}, errorMsg=${throwable.message}"
    }
}
