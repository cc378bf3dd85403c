/*
 * Supplies the error line for a failed step-2 copy in dual write, with name_version and the
 * throwable's message.
 */
package app.canvas.dsl

import app.monitor.TemplateInfo

/**
 * 双写复制失败日志
 * 记录复制失败的错误日志
 */
class DualWriteCopyFailedLog(private val nameAndVersion: TemplateInfo, private val throwable: Throwable) : () -> String {
    override fun invoke(): String {
        return "dualWrite step2: copy failed ${nameAndVersion.name}_${nameAndVersion.version}: ${throwable.message}"
    }
}
