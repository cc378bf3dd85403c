/*
 * Fixed log line for an error at the end of recording local templates.
 */
package app.canvas.dsl

/**
 * 记录结束错误日志
 * 记录记录结束的错误信息
 */
object RecordEndErrorLog : () -> String {
    override fun invoke(): String {
        return "==> end record local templates  error"
    }
}
