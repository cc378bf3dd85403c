package app.canvas.dsl

import app.download5.DownloadPool

class DualWriteMissingMessage(private val task: DownloadPool) : Function0<String> {
    override fun invoke(): String {
        // Both pool fields are cast to String, so a non-String value throws when invoked.
        return "dualWrite step1: renameTo ok but dsl.json missing, cannot fallback " +
                (task.rejectPolicy as String) + "_" + (task.downloadExecutor as String)
    }
}
