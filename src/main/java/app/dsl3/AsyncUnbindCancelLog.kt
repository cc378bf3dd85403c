/*
 * Supplies fixed log text for an async unbindAll that was cancelled.
 */
package app.dsl3

internal object AsyncUnbindCancelLog : () -> Any {
    override fun invoke(): Any {
        return "Async unbindAll cancelled: callback已被回收"
    }
}
