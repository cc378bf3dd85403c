/*
 * Supplies fixed log text for an async unbindAll that completed successfully.
 */
package app.dsl3

internal object AsyncUnbindCompleteLog : () -> Any {
    override fun invoke(): Any {
        return "Async unbindAll completed successfully"
    }
}
