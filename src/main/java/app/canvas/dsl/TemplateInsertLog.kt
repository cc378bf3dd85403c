/*
 * A log message with a template's name, version and file type, plus the name of the thread running
 * when the message is built.
 */
package app.canvas.dsl

import app.template.TemplateEntity

class TemplateInsertLog(
    val request: TemplateEntity
) : Function0<String> {
    override fun invoke(): String =
        "Insert ${request.name}(${request.version}, ${request.fileType}) @" +
                Thread.currentThread().name
}
