/*
 * Supplies fixed text saying the JS handler is missing and tasks are queued.
 */
package dsl.runtime

/**
 * HandlerNull消息
 */
object HandlerNullMessage2 : () -> String {
    override fun invoke(): String = "initInner: JS Handler is null, add to pendingHandlerTasks"
}
