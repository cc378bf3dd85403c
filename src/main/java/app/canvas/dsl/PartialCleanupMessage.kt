/*
 * Log text for cleaning up a partial versioned path during rollback.
 */
package app.canvas.dsl

/** 回滚时清理不完整的带版本路径日志 */
internal class PartialCleanupMessage(
    private val path: String
) : Function0<String> {
    override fun invoke() = "dualWrite rollback: cleaned up partial pathWithVersion $path"
}
