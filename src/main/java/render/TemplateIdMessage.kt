/*
 * Builds "templateId=<id> OnLayoutChangeListener" from the monitor's current templateId each time
 * it is invoked.
 */
package render

import app.monitor.DslPerfMonitor

class TemplateIdMessage(private val template: DslPerfMonitor) : () -> Any? {
    override fun invoke() = buildString {
        append("templateId=")
        append(template.templateId)
        append(" OnLayoutChangeListener")
    }
}
