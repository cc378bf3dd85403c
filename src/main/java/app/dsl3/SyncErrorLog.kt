/*
 * Builds log text naming the failed sync method and the cause's message.
 */
package app.dsl3

internal class SyncErrorLog(
    private val methodName: String,
    private val cause: Throwable
) : () -> Any {
    override fun invoke(): Any {
        return "${"Error executing sync method "}$methodName: ${cause.message}"
    }
}
