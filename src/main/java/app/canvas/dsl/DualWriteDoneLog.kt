/*
 * Supplies the log line marking dual write as finished for a template's name_version.
 */
package app.canvas.dsl

import app.monitor.TemplateInfo

/**
 * 双写完成日志
 * 记录双写完成的状态
 */
class DualWriteDoneLog(private val nameAndVersion: TemplateInfo) : () -> String {
    override fun invoke(): String {
        return "dualWrite: all done ${nameAndVersion.name}_${nameAndVersion.version}"
    }
}
