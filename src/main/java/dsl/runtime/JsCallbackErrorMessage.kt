/*
 * Builds an error log text for a failing engine-state callback from the wrapper's bizName and the
 * throwable's message.
 */
package dsl.runtime

/**
 * JS引擎状态回调异常
 */
internal class JsCallbackErrorMessage(
    val biz: DslJsRuntimeWrapper,
    val err: Throwable
) : () -> Any {
    override fun invoke(): Any {
        return "JS引擎状态回调异常(biz=" +
            "${this.biz.bizName}): " +
            this.err.message
    }
}
