/*
 * Lazily builds the log text for a clearAllListeners failure, including the cause.
 */
package app.sellavel.bridge

/** clearAllListeners失败时的日志消息 */
class ClearAllFailedMessage(private val cause: Throwable) : () -> Any? {
    override fun invoke(): Any? = "clearAllListeners failed: $cause"
}
