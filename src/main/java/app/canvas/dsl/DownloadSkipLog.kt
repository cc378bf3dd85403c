/*
 * Supplies the log line for a template skipped because it is listed in the disallow-download map.
 */
package app.canvas.dsl

import app.template.TemplateEntity

/**
 * 下载跳过日志
 * 记录跳过下载的模板信息
 */
class DownloadSkipLog(private val template: TemplateEntity) : () -> String {
    override fun invoke(): String {
        return "downloadTemplatesWithDualWrite: skip ${template.name}, in disallowDownloadMap"
    }
}
