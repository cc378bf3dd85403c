package uplog

import app.callback3.ProgressCallback
import app.log.AppLog

/**
 * Logs the start and the end of each log salvage upload.
 */
class UpLogCallBackImpl : ProgressCallback {
    override fun onStart() {
        AppLog.logInfo("XYSalvage", "upload log start")
    }

    override fun onFinish() {
        AppLog.logInfo("XYSalvage", "upload log finish")
    }
}
