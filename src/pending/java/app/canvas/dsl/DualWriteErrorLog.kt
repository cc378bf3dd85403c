package app.canvas.dsl

import app.download5.DownloadPool

class DualWriteErrorLog(
    val templateKey: DownloadPool,
    val error: Throwable
) : Function0<String> {
    /**
     * The message text is built only when invoked, not when the log object is constructed.
     */
    override fun invoke(): String =
        "dualWrite: unexpected error ${templateKey.rejectPolicy}_${templateKey.downloadExecutor}: ${error.message}"
}
