/*
 * Builds, when invoked, a log line naming the template, the wrapper's biz and the usage count
 * passed in.
 */
package dsl.runtime

class TemplateUsageMessage(
    private val templateName: String,
    private val biz: DslJsRuntimeWrapper,
    private val usage: Int
) : () -> String {
    override fun invoke(): String =
        "Template '$templateName' started using biz: ${biz.bizName}, total usage: $usage"
}
