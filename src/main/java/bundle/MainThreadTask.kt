package bundle

import app.log.AppLog
import app.log.LogBusiness

/**
 * The start step of a bundle update check, run on the main thread before the stored update list
 * is read: it notes that the check has begun.
 */
class MainThreadTask : Runnable {
    override fun run() {
        AppLog.logInfo(LogBusiness.RN_LOG, "ReactUpdateManager", "checkAndUpdateBundles start")
    }

    companion object {
        @JvmField
        val instance = MainThreadTask()
    }
}
