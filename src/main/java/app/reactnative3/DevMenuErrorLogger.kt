/*
 * Logs any error passed to it under the RN log as a showDevMenu failure.
 */
package app.reactnative3

import app.log.AppLog
import app.log.LogBusiness

object DevMenuErrorLogger : Function1<Throwable, Unit> {
    override fun invoke(error: Throwable) {
        AppLog.logError(LogBusiness.RN_LOG, "ReactDevView", "showDevMenu error: $error")
    }
}
