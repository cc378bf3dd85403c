package app.canvas.dsl

import app.download3.DownloadPriority2
import app.template.TemplateEntity

/** The log line for the start of one template load: name, version and download priority. */
class TemplateLoadInfoMessage(private val template: TemplateEntity, private val priority: DownloadPriority2) : () -> String {
    override fun invoke(): String {
        return "loadTemplate start: ${template.name}_${template.version}, priority=$priority"
    }
}
