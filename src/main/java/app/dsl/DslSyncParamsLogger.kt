/*
 * Builds the log text that carries the given sync request parameter string.
 */
package app.dsl

internal class DslSyncParamsLogger(private val params: String) : Function0<String> {
    override fun invoke(): String {
        return "DSL Sync 参数：$params"
    }
}
