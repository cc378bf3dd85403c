package app.canvas.support

/**
 * 输出警告日志的任务
 */
class DslWarnTask(
    private val tag: String,
    private val throwable: Throwable?,
    private val block: () -> String
) : Function0<Unit> {
    /**
     * Warn counterpart of DslLogger's methods. Logger exceptions are printed, never rethrown.
     */
    override fun invoke() {
        try {
            DslLogger.logger.warn("dsl_log: $tag", throwable, block)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
