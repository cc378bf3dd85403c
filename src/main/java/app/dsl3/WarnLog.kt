/*
 * Returns the LogContext message unchanged as the warn-level log text.
 */
package app.dsl3

internal class WarnLog(
    private val context: LogModule.LogContext
) : () -> Any {
    override fun invoke(): Any {
        return context.message
    }
}
