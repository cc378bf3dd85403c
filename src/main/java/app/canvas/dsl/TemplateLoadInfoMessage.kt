package app.canvas.dsl

import app.download3.DownloadTaskPriority
import app.template.TemplateEntity

/** The log line for the start of one template load: name, version and download priority. */
class TemplateLoadInfoMessage(private val template: TemplateEntity, private val priority: DownloadTaskPriority) : () -> String {
    override fun invoke(): String {
        return "loadTemplate start: ${template.name}_${template.version}, priority=$priority"
    }
}
