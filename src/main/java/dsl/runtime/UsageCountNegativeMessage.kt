/*
 * Log text saying a runtime's template usage count went negative and is being reset to zero.
 */
package dsl.runtime

/**
 * Lambda: 使用计数变为负数
 */
class UsageCountNegativeMessage(
    private val wrapper: DslJsRuntimeWrapper
) : () -> Any {
    override fun invoke(): Any =
        "Template usage count became negative for biz: ${wrapper.bizName}, resetting to 0"
}
