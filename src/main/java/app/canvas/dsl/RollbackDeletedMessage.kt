/*
 * Log text for deleting the unversioned path during rollback.
 */
package app.canvas.dsl

/** 回滚时删除无版本路径日志 */
internal class RollbackDeletedMessage(
    private val path: String
) : Function0<String> {
    override fun invoke() = "dualWrite rollback: deleted pathWithoutVersion $path"
}
