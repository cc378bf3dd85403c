/*
 * Builds the log text noting that V8 is already running for the wrapper's biz.
 */
package dsl.runtime

/**
 * Lambda: V8已经运行
 */
class V8AlreadyRunningMessage(
    private val wrapper: DslJsRuntimeWrapper
) : () -> Any {
    override fun invoke(): Any = "V8 already running for biz: ${wrapper.bizName}"
}
