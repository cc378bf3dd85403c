/*
 * Returns the LogContext message unchanged as the info-level log text.
 */
package app.dsl3

internal class InfoLog(
    private val context: LogModule.LogContext
) : () -> Any {
    override fun invoke(): Any {
        return context.message
    }
}
