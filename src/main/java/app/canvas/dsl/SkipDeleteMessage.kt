/*
 * Fixed rollback log text for skipping the deletion of a versioned path that already existed.
 */
package app.canvas.dsl

/** 回滚时跳过删除已存在路径日志 */
internal object SkipDeleteMessage : Function0<String> {
    override fun invoke() = "dualWrite rollback: pathWithVersion was pre-existing (from downloadTemplate), skip delete"
}
