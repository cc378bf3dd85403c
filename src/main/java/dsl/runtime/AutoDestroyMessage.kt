/*
 * Lazily builds the log text announcing that an idle biz runtime is being destroyed.
 */
package dsl.runtime

internal class AutoDestroyMessage(
    val biz: String
) : () -> Any {
    override fun invoke(): Any {
        return "Auto destroying idle runtime for biz: $biz"
    }
}
