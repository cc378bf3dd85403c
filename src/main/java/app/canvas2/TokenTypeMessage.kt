/*
 * Builds the log text for a forced token_type update from the map's token_type entry, which reads
 * "null" when absent.
 */
package app.canvas2

/** 强制刷新 token_type 的日志消息 */
internal class TokenTypeMessage(private val tokenData: Map<String, Any?>) : () -> Any {
    override fun invoke(): Any = "force update token_type，new_token_type=${tokenData["token_type"]}"
}
