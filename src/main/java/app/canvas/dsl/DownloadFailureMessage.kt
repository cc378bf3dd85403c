/*
 * Builds the download-failure log text from the template name and version and the error message,
 * only when invoked.
 */
package app.canvas.dsl

import app.template.TemplateEntity

class DownloadFailureMessage(
    private val task: TemplateEntity,
    private val error: Throwable
) : Function0<String> {

    override fun invoke(): String {

        val sb = StringBuilder("impl download失败：")
        sb.append(task.name).append('_')
        val versioned = sb.append(task.version)
            .append(", ")
        return versioned.append(error.message).toString()

    }

}
