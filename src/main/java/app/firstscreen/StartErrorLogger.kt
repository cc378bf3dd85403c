/*
 * Logs a throwable's message at debug level under LogBusiness.RN_LOG with the start-link retry
 * monitor tag. It returns Unit.
 */
package app.firstscreen

import kotlin.jvm.functions.Function1
import app.log.AppLog
import app.log.LogBusiness

object StartErrorLogger : Function1<Any?, Any?> {
    override fun invoke(t: Any?): Any? {
        val throwable = t as Throwable
        val logBusiness = LogBusiness.RN_LOG
        // A throwable with no message is logged as "start error: null".
        val message = throwable.message
        AppLog.logDebug(logBusiness, "RNStartLink_ReactFirstScreenRetryMonitor", "start error: $message")
        return Unit
    }
}
