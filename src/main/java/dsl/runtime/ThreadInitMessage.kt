/*
 * Builds the log text that marks the start of engine init on the JS thread for the wrapper's
 * bizName.
 */
package dsl.runtime

internal class ThreadInitMessage(
    val wrapper: DslJsRuntimeWrapper
) : () -> Any {
    override fun invoke(): Any {
        return "JS Thread 引擎开始初始化(" + wrapper.bizName + ")～"
    }
}
