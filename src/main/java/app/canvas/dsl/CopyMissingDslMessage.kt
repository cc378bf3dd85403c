package app.canvas.dsl

import app.monitor.TemplateInfo

/** copy 完成但缺少 dsl.json 日志 */
internal class CopyMissingDslMessage(
    private val pair: TemplateInfo
) : Function0<String> {
    /**
     * Copy reported done yet dsl.json was not found; identifies the template as
     * name_version.
     */
    override fun invoke() = "dualWrite step1: copy done but dsl.json missing ${pair.name}_${pair.version}"
}
