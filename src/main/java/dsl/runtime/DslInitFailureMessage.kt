/*
 * Lazily builds the log text for a failed JS init, with the wrapper's bizName and the error.
 */
package dsl.runtime

/**
 * Lambda: DSL KITT JS初始化异常
 */
class DslInitFailureMessage(
    private val wrapper: DslJsRuntimeWrapper,
    private val error: Throwable
) : () -> Any {
    override fun invoke(): Any =
        "DSL KITT JS init异常(${wrapper.bizName})：error=${error.toString()}"
}
