/*
 * Returns the LogContext message unchanged for levels with no match.
 */
package app.dsl3

internal class TraceLog(
    private val context: LogModule.LogContext
) : () -> Any {
    override fun invoke(): Any {
        return context.message
    }
}
