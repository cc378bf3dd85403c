package app.canvas.dsl

import app.download5.DownloadPool

class DualWriteStartLog(
    private val pool: DownloadPool,
    private val src: String,
) : () -> Any {
    /**
     * The pool is identified by its reject policy and executor joined with '_'.
     */
    override fun invoke(): Any = "dualWrite: start ${pool.rejectPolicy}_${pool.downloadExecutor} src=$src"
}
