/*
 * Builds the copy-failure log text from a template and a throwable only when invoked.
 */
package app.canvas.dsl

import app.template.TemplateEntity

/** copy 异常日志 */
internal class CopyErrorMessage(
    private val task: TemplateEntity,
    private val error: Throwable
) : Function0<String> {
    /**
     * Shows name_version, then the error message; a null message prints as null.
     */
    override fun invoke() = (
        "dsl move:copy异常," +
        task.name + '_' +
        task.version +
        ", error=${error.message}"
    )
}
