/*
 * Supplies the log line for a step-2 copy that finished but left no dsl.json, tagged with
 * name_version.
 */
package app.canvas.dsl

import app.monitor.TemplateInfo

/**
 * 双写dsl.json缺失错误日志
 * 记录dsl.json缺失错误信息
 */
class DualWriteMissingDslLog(private val nameAndVersion: TemplateInfo) : () -> String {
    override fun invoke(): String {
        return "dualWrite step2: copy done but dsl.json missing ${nameAndVersion.name}_${nameAndVersion.version}"
    }
}
