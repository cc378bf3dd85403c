package app.format

import java.util.TimeZone

/**
 * Each call forwards to DateFormatter.createFormat with the locale tag, pattern and zone captured at
 * construction.
 */
internal class DateFormatThunk(
    private val owner: DateFormatter,
    private val localeTag: String,
    private val pattern: String,
    private val zone: TimeZone,
) : () -> Any {
    override fun invoke(): Any {
        return DateFormatter.createFormat(localeTag, pattern, zone)
    }
}
