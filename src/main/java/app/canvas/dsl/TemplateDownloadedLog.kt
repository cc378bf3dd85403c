/*
 * A log message giving a template's URL and the local path it was downloaded to.
 */
package app.canvas.dsl

import app.template.TemplateEntity

class TemplateDownloadedLog(
    val template: TemplateEntity,
    val path: String
) : Function0<String> {
    override fun invoke(): String = "${template.url} downloaded: $path"
}
