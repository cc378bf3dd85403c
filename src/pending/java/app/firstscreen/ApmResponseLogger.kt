package app.firstscreen

import app.log.AppLog
import app.log.LogBusiness
import retrofit2.y

/**
 * Logs every report response under the FeApmTracker tag.
 */
object ApmResponseLogger : (y<*>) -> Unit {
    override fun invoke(rsp: y<*>) {
        AppLog.logInfo(
            LogBusiness.WEB_LOG,
            "FeApmTracker",
            "report to Fe APM! rsp: " + rsp.c()
        )
    }
}
