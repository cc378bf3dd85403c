/*
 * Returns the LogContext message unchanged as the debug-level log text.
 */
package app.dsl3

internal class DebugLog(
    private val context: LogModule.LogContext
) : () -> Any {
    override fun invoke(): Any {
        return context.message
    }
}
