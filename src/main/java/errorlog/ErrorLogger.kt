package errorlog

import logging.Logger

/**
 * The error end of the material picker's Rx subscriptions: logs the error, after which the
 * subscription is over. kind only tells the call sites apart in the log.
 */
class ErrorLogger(private val kind: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Logger.e("MaterialSelectFragment", "subscription $kind failed", error)
    }
}
