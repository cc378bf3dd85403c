package app.canvas.dsl

import app.download5.DownloadPool

class DualWriteMkdirFailLog(
    private val pool: DownloadPool,
) : () -> Any {
    /**
     * Names only the pool, not the path whose parent could not be created.
     */
    override fun invoke(): Any =
        "dualWrite step1: failed to mkdirs parent of pathWithoutVersion ${pool.rejectPolicy}_${pool.downloadExecutor}"
}
