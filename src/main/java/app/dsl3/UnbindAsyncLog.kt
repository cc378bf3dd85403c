/*
 * Supplies fixed log text marking a handleUnbindAsync call.
 */
package app.dsl3

internal object UnbindAsyncLog : () -> Any {
    override fun invoke(): Any {
        return "handleUnbindAsync called"
    }
}
