/*
 * When invoked, logs one warning through DslLogger.logger with the "dsl_log: " prefix, printing
 * and swallowing any exception.
 */
package app.canvas.support

/**
 * 输出警告日志的任务
 */
class DslWarnTask(
    private val tag: String,
    private val throwable: Throwable? = null,
    private val message: () -> Any?
) : Function0<Unit> {
    override fun invoke() {
        try {
            DslLogger.logger.warn("dsl_log: $tag", throwable) { message().toString() }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
