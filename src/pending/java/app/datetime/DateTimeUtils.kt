package app.datetime

import app.collect.DataCollector
import app.format.FormatState
import app.log.AppLog

object DateTimeUtils {

    val lazyParser = lazy(ParserFactory)

    private val lazyEntity = lazy(EntityFactory)


    private object ParserFactory : () -> FormatState {
        override fun invoke(): FormatState = FormatState()
    }

    private object EntityFactory : () -> DataCollector {
        override fun invoke(): DataCollector = DataCollector()
    }

    fun checkTimestamp(timestamp: Long) {
        // Zero counts as invalid as well as negatives.
        if (timestamp <= 0) {
            val msg = "[paramCheck] Timestamp不能小于等于0: $timestamp"
            // The error is only logged, never thrown, so the caller carries on with the value.
            AppLog.logError("XYDateTimeFormatter", IllegalArgumentException(msg))
        }
    }
}
