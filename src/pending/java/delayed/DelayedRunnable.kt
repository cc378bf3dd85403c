package delayed

import app.log.AppLog

/**
 * Runnables that capture nothing, posted with a delay; [kind] selects the job.
 */
class DelayedRunnable(val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            // MarathonCameraFragment, once its camera is active: the zoom starts at 1.0x
            // (the same log as BootstrapTaskRunnable case 0).
            2 -> try {
                AppLog.logDebug("MarathonCameraFragment", "Zoom重置完成: 1.0x")
            } catch (e: Exception) {
                AppLog.logError("MarathonCameraFragment", "UI同步失败", e)
            }
        }
    }
}
