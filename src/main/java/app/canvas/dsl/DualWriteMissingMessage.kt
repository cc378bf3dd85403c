/*
 * Builds the dual-write log text; name and version are cast to String when invoked.
 */
package app.canvas.dsl

import app.monitor.TemplateInfo

class DualWriteMissingMessage(private val task: TemplateInfo) : Function0<String> {
    override fun invoke(): String {
        return "dualWrite step1: renameTo ok but dsl.json missing, cannot fallback " +
                (task.name as String) + "_" + (task.version as String)
    }
}
