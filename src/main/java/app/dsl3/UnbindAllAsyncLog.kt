/*
 * Supplies fixed log text marking a handleUnbindAllAsync call.
 */
package app.dsl3

internal object UnbindAllAsyncLog : () -> Any {
    override fun invoke(): Any {
        return "handleUnbindAllAsync called"
    }
}
