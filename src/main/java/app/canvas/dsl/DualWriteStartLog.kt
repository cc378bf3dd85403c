/*
 * Builds the dual-write start log line with the template's name_version and the source string.
 */
package app.canvas.dsl

import app.monitor.TemplateInfo

class DualWriteStartLog(
    private val pool: TemplateInfo,
    private val src: String,
) : () -> Any {
    override fun invoke(): Any = "dualWrite: start ${pool.name}_${pool.version} src=$src"
}
