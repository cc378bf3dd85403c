/*
 * Log text for deleting the versioned path during rollback.
 */
package app.canvas.dsl

/** 回滚时删除带版本路径日志 */
internal class RollbackVersionedMessage(
    private val path: String
) : Function0<String> {
    override fun invoke() = "dualWrite rollback: deleted pathWithVersion $path"
}
