package dsl.runtime

/**
 * The debug log line after the downloaded JS SDK was deleted; [deleted] is false when no SDK file
 * existed. The text is built only when the logger invokes it.
 */
class DebugDeleteLog(
    private val deleted: Boolean
) : Function0<Any?> {
    override fun invoke(): Any? {
        return StringBuilder("Debug: delete downloaded JS SDK: ").append(deleted).toString()
    }
}
