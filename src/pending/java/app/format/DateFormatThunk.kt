package app.format

import java.util.TimeZone

/**
 * Each call forwards to owner.createFormat with the pattern, locale tag and zone captured at
 * construction.
 */
internal class DateFormatThunk(
    private val owner: DateFormatter,
    private val pattern: String,
    private val localeTag: String,
    private val zone: TimeZone,
) : () -> Any {
    override fun invoke(): Any {
        return owner.createFormat(pattern, localeTag, zone)
    }
}
