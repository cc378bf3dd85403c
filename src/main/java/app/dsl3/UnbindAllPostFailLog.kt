/*
 * Supplies fixed log text for a handleUnbindAllAsync post failure.
 */
package app.dsl3

internal object UnbindAllPostFailLog : () -> Any {
    override fun invoke(): Any {
        return "handleUnbindAllAsync: Failed to post runnable"
    }
}
