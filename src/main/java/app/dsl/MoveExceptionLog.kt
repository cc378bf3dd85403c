package app.dsl

import app.monitor.TemplateInfo

/**
 * Lazy log text; the error's message follows the prefix.
 */
internal class MoveExceptionLog(private val template: TemplateInfo, private val error: Throwable) : () -> String {
    override fun invoke() = StringBuilder().apply {
        append("dsl move:移动异常,")
        append(template.name)
        append('_')
        append(template.version)
        append(", error=")
    }.append(error.message).toString()
}
