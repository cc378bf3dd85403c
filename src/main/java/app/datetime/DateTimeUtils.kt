/*
 * Shares one FormatState, created on first use of lazyParser, and checks timestamps, logging
 * rather than throwing an IllegalArgumentException.
 */
package app.datetime

import app.format.FormatState
import app.log.AppLog

object DateTimeUtils {

    val lazyParser = lazy(ParserFactory)


    private object ParserFactory : () -> FormatState {
        override fun invoke(): FormatState = FormatState()
    }

    fun checkTimestamp(timestamp: Long) {
        // Zero and negative values only produce a log entry; execution continues.
        if (timestamp <= 0) {
            val msg = "[paramCheck] Timestamp不能小于等于0: $timestamp"
            AppLog.logError("XYDateTimeFormatter", IllegalArgumentException(msg))
        }
    }
}
