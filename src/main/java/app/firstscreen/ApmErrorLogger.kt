/*
 * A (Throwable) -> Unit callback that writes the throwable's message to the web log under the
 * FeApmTracker tag.
 */
package app.firstscreen

import app.log.AppLog
import app.log.LogBusiness

object ApmErrorLogger : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        AppLog.logInfo(
            LogBusiness.WEB_LOG,
            "FeApmTracker",
            "report to Fe APM! error: " + throwable.message
        )
    }
}
