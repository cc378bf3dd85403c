package app.dsl


/**
 * Message used when reading one local template fails during sync; the throwable's message follows the prefix.
 */
internal class DslSyncTraversalErrorLogger(private val e: Throwable) : Function0<String> {
    override fun invoke(): String {
        val builder = StringBuilder("DSL Sync 遍历本地模板失败: ")
        return builder.append(e.message).toString()
    }
}
