/*
 * Builds log text for a completed sync bind, including the token.
 */
package app.dsl3

internal class SyncBindLog(
    private val token: String
) : () -> Any {
    override fun invoke(): Any {
        return "Sync bind completed, token: $token"
    }
}
