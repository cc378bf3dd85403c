/*
 * Builds a log message with a template's name and version and the message of an unexpected
 * dual-write error.
 */
package app.canvas.dsl

import app.monitor.TemplateInfo

class DualWriteErrorLog(
    val templateKey: TemplateInfo,
    val error: Throwable
) : Function0<String> {
    override fun invoke(): String =
        "dualWrite: unexpected error ${templateKey.name}_${templateKey.version}: ${error.message}"
}
