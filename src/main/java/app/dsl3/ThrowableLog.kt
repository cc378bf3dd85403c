/*
 * Supplies fixed text for logging a caught throwable during invoke.
 */
package app.dsl3

internal object ThrowableLog : () -> Any {
    override fun invoke(): Any {
        return "invoke throwable"
    }
}
