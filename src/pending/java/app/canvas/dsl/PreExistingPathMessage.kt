package app.canvas.dsl

import app.download5.DownloadPool
import kotlin.jvm.internal.v_2

/** pathWithVersion 是否已存在日志 */
internal class PreExistingPathMessage(
    private val flag: v_2,
    private val pair: DownloadPool
) : Function0<String> {
    /**
     * Logs flag.a as preExisted, followed by rejectPolicy_version.
     */
    override fun invoke() = "dualWrite: pathWithVersion preExisted=${flag.a} ${pair.rejectPolicy}_${pair.version}"
}
