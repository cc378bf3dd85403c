/*
 * Builds an async unbindAll error log line from the failure cause's message.
 */
package app.dsl3

internal class AsyncUnbindAllErrorLog(
    private val cause: Throwable
) : () -> Any {
    override fun invoke(): Any {
        return "${"Error executing async unbindAll: "}${cause.message}"
    }
}
