package app.canvas.dsl

import app.download5.DownloadPool

/** copy 失败日志 */
internal class CopyFailedMessage(
    private val pair: DownloadPool,
    private val error: Throwable
) : Function0<String> {
    /**
     * Identifies the template as rejectPolicy_version; a null error message prints as "null".
     */
    override fun invoke() = "dualWrite step1: copy failed ${pair.rejectPolicy}_${pair.version}: ${error.message}"
}
