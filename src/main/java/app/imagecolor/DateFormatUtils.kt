/*
 * Turns date text and Date values into text with SimpleDateFormat in a chosen time zone.
 * reformatDate reads "yyyy-MM-dd" and writes the date in another pattern, or returns the input
 * when that fails. formatDate formats a Date directly.
 */
package app.imagecolor

import app.config4.TimeZoneUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object DateFormatUtils {

    data class DateTimeParts(
        val year: String,
        val month: String,
        val day: String,
        val time: String,
        val fullDateTime: String
    ) {

        companion object {
            @JvmField
            val EMPTY = DateTimeParts("", "", "", "", "")
        }
    }

    fun reformatDate(
        dateString: String,
        targetFormat: String,
    ): String {
        return try {
            // Both formatters use this one zone, so the day read in is the day written out.
            val tz = TimeZoneUtils.getTimeZoneOrDefault(null)
            val inputFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).apply {
                timeZone = tz
            }

            // Only the start of the text has to match; trailing text is ignored.
            val date = inputFormatter.parse(dateString) ?: return dateString

            val outputFormatter = SimpleDateFormat(targetFormat, Locale.getDefault()).apply {
                timeZone = tz
            }

            outputFormatter.format(date)
        } catch (_: Exception) {
            // A bad input or a bad targetFormat pattern returns the input unchanged.
            dateString
        }
    }

    fun formatDate(
        date: Date,
        timeZone: TimeZone,
        format: String
    ): String {
        // A new formatter is built on each call, so none is shared between calls.
        val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
        simpleDateFormat.timeZone = timeZone
        return simpleDateFormat.format(date)
    }
}
