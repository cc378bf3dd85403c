/*
 * Builds, when invoked, the log text for a template that stopped using a runtime, including its
 * remaining usage count.
 */
package dsl.runtime

/**
 * Lambda: 模板停止使用
 */
class TemplateStoppedUsingMessage(
    private val templateName: String,
    private val wrapper: DslJsRuntimeWrapper,
    private val usageCount: Int
) : () -> Any {
    override fun invoke(): Any =
        "Template '$templateName' stopped using biz: ${wrapper.bizName}, remaining usage: $usageCount"
}
