/*
 * Holds one page of sport notes plus a cursor string for the next page, and sorts those notes into
 * groups labeled by month. groupByMonth copies the groups built so far. For each note that has a
 * start time, it builds a label with monthName and, for Japanese or Korean, yearName. It then
 * appends the mapped item to the group with that exact label, or opens a new group at the end. A
 * label leaves out the year when it matches the current year in the note's own zone.
 */
package app.data.dto

import android.os.Build
import app.config4.TimeText
import app.config4.TimeZoneUtils
import app.locale.LanguageHelper
import app.longlink.event.ItemMapper
import com.blankj.utilcode.util.Utils
import com.google.gson.annotations.SerializedName
import java.util.Calendar
import java.util.Locale
import selsarix.SelsaRixVo

class SelsaRixDto {
    @SerializedName("sportNoteList")
    val sportNoteList: List<SelsaRix>? = null

    @SerializedName("nextCursorIndex")
    val nextCursorIndex: String? = null

    /**
     * Input groups stay first, and new groups follow in the order their first note appears; each
     * note scans the result list, so the cost grows with notes times groups.
     */
    fun groupByMonth(diaryInfoItemList: List<SelsaRixVo>): MutableList<SelsaRixVo> {
        val result = diaryInfoItemList.toMutableList()

        sportNoteList?.forEach { selsaRix ->
            val yearMonth = selsaRix.startTime?.let {
                val zoneId = selsaRix.resolveZoneId()
                val timeInfo = TimeText.getTimeInfo(it, zoneId)
                val currentYear =
                    Calendar.getInstance(TimeZoneUtils.getTimeZoneOrDefault(zoneId))
                        .get(Calendar.YEAR)
                val locale = LanguageHelper.resolveLocale(Utils.getApp())
                val monthStart = monthName(timeInfo.month, locale)
                // Japanese and Korean labels put the year before the month with no space. Other
                // languages add a space and the full year after it, e.g. "March 2023" in English,
                // or only "March" in the current year.
                if (LanguageHelper.isJapaneseOrKorean()) {
                    val yearDisplay = when (timeInfo.year) {
                        currentYear -> ""
                        else -> {
                            // Two-digit, zero-padded year: 2023 gives "23" and 2005 gives "05".
                            val year = (timeInfo.year % 100).toString().padStart(2, '0')
                            val yearSuffix = yearName(timeInfo.year, locale)
                            val fullYear = timeInfo.year.toString()
                            // Swap the full year in the localized text for its short form
                            if (yearSuffix.contains(fullYear)) {
                                yearSuffix.replace(fullYear, year)
                            } else {
                                yearSuffix
                            }
                        }
                    }
                    "$yearDisplay$monthStart"
                } else {
                    val displayYear = when (timeInfo.year) {
                        currentYear -> ""
                        else -> " ${timeInfo.year}"
                    }
                    "$monthStart$displayYear"
                }
            }
            yearMonth?.apply {
                val diaryEntry = ItemMapper.toItem(selsaRix)
                // Groups match on the exact label string, so a group passed in with the same label
                // also receives the note.
                val findItemIndex = result.indexOfFirst { it.yearMonth == this }
                if (findItemIndex >= 0) {
                    val item = result[findItemIndex]
                    // Builds a new SelsaRixVo around a new list instead of changing the existing
                    // item.
                    result[findItemIndex] =
                        SelsaRixVo(item.yearMonth, (item.diaryInfoList + diaryEntry))
                } else {
                    result.add(SelsaRixVo(this, listOf(diaryEntry)))
                }
            }
        }
        return result
    }

    /**
     * Get month name using java.time (API 26+) or Calendar (API < 26)
     */
    private fun monthName(month: Int, locale: Locale): String {
        // Expects a month in 1..12; on API 26+ Month.of throws for any other value.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26+ use java.time
            java.time.Month.of(month)
                .getDisplayName(java.time.format.TextStyle.FULL, locale)
        } else {
            // API < 26 use Calendar
            val calendar = Calendar.getInstance(locale)
            // clear() resets every other field, so the day of the month cannot spill over: without
            // it, a current day of 31 set to February would roll into March on a lenient calendar.
            calendar.clear()
            calendar.set(java.util.Calendar.MONTH, month - 1) // Month index 0-11
            java.text.SimpleDateFormat("MMMM", locale).format(calendar.time)
        }
    }

    /**
     * Get year name using java.time (API 26+) or Calendar (API < 26)
     */
    private fun yearName(year: Int, locale: Locale): String {
        // Uses the locale's best pattern for the skeleton "y", so the text can hold more than the
        // digits; groupByMonth shortens the year only when the full year appears in this text
        // verbatim.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            java.time.Year.of(year)
                .format(
                    java.time.format.DateTimeFormatter.ofPattern(
                        android.text.format.DateFormat.getBestDateTimePattern(
                            locale,
                            "y"
                        ), locale
                    )
                )
        } else {
            val calendar = Calendar.getInstance(locale)
            // Clearing first leaves only the year set, so no other field of the current date
            // reaches the formatted text.
            calendar.clear()
            calendar.set(Calendar.YEAR, year)
            java.text.SimpleDateFormat(
                android.text.format.DateFormat.getBestDateTimePattern(locale, "y"),
                locale
            ).format(calendar.time)
        }
    }

    /**
     * Compares the note lists element by element through SelsaRix.equals, then compares the
     * cursor.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelsaRixDto) return false

        if (sportNoteList != other.sportNoteList) return false
        if (nextCursorIndex != other.nextCursorIndex) return false

        return true
    }

    override fun hashCode(): Int {
        var result = sportNoteList?.hashCode() ?: 0
        result = 31 * result + (nextCursorIndex?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SelsaRixDto(sportNoteList=$sportNoteList, nextCursorIndex=$nextCursorIndex)"
    }
}
