/*
 * Builds the log text for a task queued because the JS handler is null; the wrapper's bizName is
 * read only when invoked.
 */
package dsl.runtime

internal class HandlerNullMessage(
    val bizWrapper: DslJsRuntimeWrapper
) : () -> Any {
    override fun invoke(): Any {
        return "initInner: JS Handler is null, add to pendingHandlerTasks for biz: " +
            bizWrapper.bizName
    }
}
