/*
 * Returns the LogContext message unchanged as the error-level log text.
 */
package app.dsl3

internal class ErrorLog(
    private val context: LogModule.LogContext
) : () -> Any {
    override fun invoke(): Any {
        return context.message
    }
}
