package app.canvas.dsl

import app.monitor.TemplateInfo

/** copy 失败日志 */
internal class CopyFailedMessage(
    private val pair: TemplateInfo,
    private val error: Throwable
) : Function0<String> {
    /**
     * Identifies the template as name_version; a null error message prints as "null".
     */
    override fun invoke() = "dualWrite step1: copy failed ${pair.name}_${pair.version}: ${error.message}"
}
