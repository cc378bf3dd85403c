/*
 * Logs a dual-write step 1 failure to create the parent directory, naming the template's
 * name_version.
 */
package app.canvas.dsl

import app.monitor.TemplateInfo

class DualWriteMkdirFailLog(
    private val pool: TemplateInfo,
) : () -> Any {
    override fun invoke(): Any =
        "dualWrite step1: failed to mkdirs parent of pathWithoutVersion ${pool.name}_${pool.version}"
}
