package app.canvas.dsl

import app.monitor.TemplateInfo
import kotlin.jvm.internal.Ref

/** pathWithVersion 是否已存在日志 */
internal class PreExistingPathMessage(
    private val flag: Ref.BooleanRef,
    private val pair: TemplateInfo
) : Function0<String> {
    /**
     * Logs flag.element as preExisted, followed by name_version.
     */
    override fun invoke() = "dualWrite: pathWithVersion preExisted=${flag.element} ${pair.name}_${pair.version}"
}
