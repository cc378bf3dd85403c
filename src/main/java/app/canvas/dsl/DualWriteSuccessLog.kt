/*
 * Supplies the log line for a successful step-2 copy, showing the destination path.
 */
package app.canvas.dsl

/**
 * 双写成功日志
 * 记录双写成功的日志信息
 */
class DualWriteSuccessLog(private val destPath: String) : () -> String {
    override fun invoke(): String {
        return "dualWrite step2: copy success -> $destPath"
    }
}
