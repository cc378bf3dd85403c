package app.canvas.dsl

import app.download5.DownloadPool

/**
 * 双写完成日志
 * 记录双写完成的状态
 */
class DualWriteDoneLog(private val nameAndVersion: DownloadPool) : () -> String {
    /**
     * Final dual-write message, keyed by the two pool fields.
     */
    override fun invoke(): String {
        return "dualWrite: all done ${nameAndVersion.rejectPolicy}_${nameAndVersion.downloadExecutor}"
    }
}
