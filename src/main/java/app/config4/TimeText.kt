/*
 * Turns epoch-millisecond timestamps into display text. formatTimestamp sorts a timestamp into a
 * DateCategory by counting the days between local midnights (from startOfDayMillis) in the default
 * zone, then adds a 24-hour clock; the yesterday bucket uses ICU RelativeDateTimeFormatter and the
 * past-week bucket a weekday name. getTimeInfo splits a timestamp, in a zone resolved through
 * TimeZoneUtils, into year, month, day text and time, using java.time on API 26 and later and
 * Calendar before that. Both paths build the day text through formatMonthDay. The object keeps no
 * state itself; the formatter and resource caches it uses belong to DateTimeUtils and
 * LanguageManager.
 */
package app.config4

import android.content.res.Configuration
import android.icu.text.DisplayContext
import android.icu.text.RelativeDateTimeFormatter
import android.os.Build
import android.os.Looper
import android.text.format.DateFormat
import app.cache.LocaleUtils
import app.cache.RelativeTimeUnit
import app.cache.TimeDifference
import app.datetime.DateTimeUtils
import app.datetime.DigitPadFunction
import app.datetime2.DateFormatOptions
import app.datetime2.DateFormatStyle
import app.datetime2.CapitalizationContext
import app.datetime2.RelativeTimeLabel
import app.datetime2.TextWidth
import app.format.DateFormatThunk
import app.format.DateFormatter
import app.locale.LanguageHelper
import app.log.AppLog
import app.resources.LanguageManager
import app.resources.LocaleResolver
import app.resources.LocaleCode
import app.switches.SwitchFlags
import app.util.math.MathUtils
import com.blankj.utilcode.util.Utils
import com.lorvodex.utils.XYUtilsCenter
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object TimeText {
    /**
     * Returns the day text used by getTimeInfo. Outside the Japanese/Korean branch it is
     * zero-padded "MM-dd", so month 3 and day 7 give "03-07".
     */
    fun formatMonthDay(month: Int, day: Int): String {
        val dd = day.toString().padStart(2, '0')
        // In this branch month is ignored and only the day is formatted with the locale's own day
        // pattern.
        return if (LanguageHelper.isJapaneseOrKorean()) {
            // Use the locale's best pattern for the day of month
            val locale = LanguageHelper.resolveLocale(Utils.getApp())
            // "d" is a skeleton, not a pattern; getBestDateTimePattern turns it into the locale's
            // preferred pattern for a lone day of month, which may carry a suffix.
            val pattern = DateFormat.getBestDateTimePattern(locale, "d")
            val fmt = day.toString().padStart(2, '0')
            val out = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Year 2000 and January are fixed because only the day matters, and January has 31
                // days, so every day from 1 to 31 is valid; a day outside that range makes
                // LocalDate.of throw.
                LocalDate.of(2000, 1, day)
                    .format(java.time.format.DateTimeFormatter.ofPattern(pattern, locale))
            } else {
                // Calendar months are zero-based, so MONTH 0 is January, which matches the
                // java.time branch; clear() drops the current time so no leftover fields affect
                // the date.
                val cal = Calendar.getInstance(locale).apply {
                    clear()
                    set(Calendar.YEAR, 2000)
                    set(Calendar.MONTH, 0)
                    set(Calendar.DAY_OF_MONTH, day)
                }
                SimpleDateFormat(pattern, locale).format(cal.time)
            }
            // Put the day form built above in place of the plain day number
            val digits = day.toString()
            // Every occurrence of the unpadded digits is replaced: for day 5, a formatted text
            // holding "5" becomes "05". If the locale printed the day in other digits, the text is
            // returned as formatted.
            if (out.contains(digits, false)) out.replace(digits, fmt) else out
        } else {
            "${month.toString().padStart(2, '0')}-$dd"
        }
    }

    /**
     * Buckets picked by formatTimestamp from whole calendar days between midnights, not from
     * elapsed hours.
     */
    enum class DateCategory { TODAY, YESTERDAY, PAST_WEEK, THIS_YEAR, CROSS_YEAR }

    /**
     * Returns the epoch millis of local midnight in zone on the same calendar day as ts. For
     * example, 14:30 local gives the millis of 00:00 local on that day.
     */
    fun startOfDayMillis(ts: Long, zone: TimeZone): Long {
        val cal = Calendar.getInstance(zone).apply {
            timeInMillis = ts
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return cal.timeInMillis
    }

    /**
     * Builds the text in the device's default zone. The date part depends on the category, and the
     * HH:mm clock is appended in every case except TODAY, where the clock is the whole result.
     */
    fun formatTimestamp(millis: Long): String {
        val zone = TimeZone.getDefault()
        val now = System.currentTimeMillis()

        // Locale.US keeps the clock in ASCII digits and 24-hour form whatever the device locale
        // is. A new SimpleDateFormat is made on each call.
        val timeFormat = SimpleDateFormat("HH:mm", Locale.US).apply { timeZone = zone }
        val formattedTime = timeFormat.format(Date(millis))

        val lang = LanguageManager.getCurrentLanguage()

        // Midnight-to-midnight spans are 23 or 25 hours across a daylight-saving change, so the
        // quotient can be 0.958 or 1.042; it goes through MathUtils.roundToLong before toInt so
        // such a span counts as one day.
        val dayDiff = MathUtils.roundToLong(
            (startOfDayMillis(now, zone) - startOfDayMillis(millis, zone)).toDouble() / (24L * 60 * 60 * 1000)
        ).toInt()
        // dayDiff 0 is today, 1 is yesterday and 2 to 7 is the past week. A negative dayDiff (a
        // future timestamp) and anything older than 7 days fall to the year comparison.
        val category = when {
            dayDiff == 0 -> DateCategory.TODAY
            dayDiff == 1 -> DateCategory.YESTERDAY
            dayDiff in 2..7 -> DateCategory.PAST_WEEK
            else -> {
                // Years are compared as calendar fields in zone, so a timestamp from late in the
                // previous year is CROSS_YEAR even when it is only 8 days old.
                val thenCal = Calendar.getInstance(zone).apply { timeInMillis = millis }
                val nowCal = Calendar.getInstance(zone).apply { timeInMillis = now }
                if (thenCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) {
                    DateCategory.THIS_YEAR
                } else {
                    DateCategory.CROSS_YEAR
                }
            }
        }

        return when (category) {
            // Today shows only the clock, such as "14:05".
            DateCategory.TODAY -> formattedTime

            // The label, capitalization and width are fixed here, so the when blocks below always
            // take the YESTERDAY, SENTENCE_START and DEFAULT cases. The result is the ICU
            // "yesterday" phrase, a space and the clock.
            DateCategory.YESTERDAY -> {
                val label = RelativeTimeLabel.YESTERDAY
                val capitalization = CapitalizationContext.SENTENCE_START
                val textWidth = TextWidth.DEFAULT
                val nowMillis = System.currentTimeMillis()
                DateTimeUtils.checkTimestamp(millis)
                // The language read once at the start of formatTimestamp is tried first; when
                // LocaleUtils.normalizeLanguageCode returns null, the current language from
                // LanguageManager is passed through mapLanguage instead.
                val langCode = LocaleUtils.normalizeLanguageCode(lang)
                    ?: LocaleUtils.mapLanguage(LanguageManager.getCurrentLanguage())
                val relativeCache = DateTimeUtils.lazyParser.value.parser
                // Integer division truncates toward zero, so 59.9 seconds counts as 59.
                val seconds = (nowMillis - millis) / 1000
                // A timestamp in the future gets the FUTURE unit with zero minutes, hours and
                // days.
                val diff = if (seconds < 0L) {
                    TimeDifference(seconds, 0L, 0L, 0L, RelativeTimeUnit.FUTURE)
                } else {
                    val minutes = seconds / 60L
                    val hours = seconds / 3600L
                    val nowDay = Calendar.getInstance(zone).apply {
                        timeInMillis = nowMillis
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }
                    val thenDay = Calendar.getInstance(zone).apply {
                        timeInMillis = millis
                        set(Calendar.HOUR_OF_DAY, 0)
                        set(Calendar.MINUTE, 0)
                        set(Calendar.SECOND, 0)
                        set(Calendar.MILLISECOND, 0)
                    }
                    // days is measured between local midnights like dayDiff, so 23:50 yesterday
                    // and 00:10 today are 1 day apart even though only 20 minutes passed.
                    val days = MathUtils.roundToLong(
                        (nowDay.timeInMillis - thenDay.timeInMillis).toDouble() / 86400000
                    )
                    // Elapsed seconds are tested first and calendar days only from a full day
                    // upward. For example, 5400 seconds is under 86400, so it is YESTERDAY if the
                    // dates cross midnight and HOURS_AGO otherwise.
                    val unit = when {
                        seconds < 60L -> RelativeTimeUnit.JUST_NOW
                        seconds < 3600L -> RelativeTimeUnit.MINUTES_AGO
                        seconds < 86400L -> {
                            val thenCal = Calendar.getInstance(zone).apply { timeInMillis = millis }
                            val nowCal = Calendar.getInstance(zone).apply { timeInMillis = nowMillis }
                            val thenYear = thenCal.get(Calendar.YEAR)
                            val nowYear = nowCal.get(Calendar.YEAR)
                            val thenDayOfYear = thenCal.get(Calendar.DAY_OF_YEAR)
                            val nowDayOfYear = nowCal.get(Calendar.DAY_OF_YEAR)
                            // Calendar yesterday, including the turn of the year
                            val isYesterday = (thenYear == nowYear && nowDayOfYear - thenDayOfYear == 1) ||
                                (thenYear + 1 == nowYear &&
                                    thenDayOfYear == thenCal.getActualMaximum(Calendar.DAY_OF_YEAR) &&
                                    nowDayOfYear == 1)
                            // Across the turn of the year, thenDayOfYear must equal the actual
                            // last day of thenCal's year (365, or 366 in a leap year) and
                            // nowDayOfYear must be 1.
                            if (isYesterday) RelativeTimeUnit.YESTERDAY else RelativeTimeUnit.HOURS_AGO
                        }
                        // From here seconds is at least 86400, so days is at least 1; 7 to 29 days
                        // is WEEKS_AGO and 30 to 364 days is MONTHS_AGO.
                        days < 7L -> RelativeTimeUnit.DAYS_AGO
                        days < 30L -> RelativeTimeUnit.WEEKS_AGO
                        days < 365L -> RelativeTimeUnit.MONTHS_AGO
                        else -> RelativeTimeUnit.YEARS_AGO
                    }
                    TimeDifference(seconds, minutes, hours, days, unit)
                }
                // With the DEFAULT width, French and Russian get the SHORT style and every other
                // language gets NARROW.
                val style = when (textWidth) {
                    TextWidth.LONG -> RelativeDateTimeFormatter.Style.LONG
                    TextWidth.SHORT -> RelativeDateTimeFormatter.Style.SHORT
                    TextWidth.NARROW -> RelativeDateTimeFormatter.Style.NARROW
                    TextWidth.DEFAULT -> when (langCode) {
                        "fr", "ru" -> RelativeDateTimeFormatter.Style.SHORT
                        else -> RelativeDateTimeFormatter.Style.NARROW
                    }
                }
                // Maps the capitalization setting onto ICU's DisplayContext, so the formatter
                // applies the locale's rules for where the text stands.
                val displayContext = when (capitalization) {
                    CapitalizationContext.RUNNING_TEXT -> DisplayContext.CAPITALIZATION_NONE
                    CapitalizationContext.SENTENCE_START -> DisplayContext.CAPITALIZATION_FOR_BEGINNING_OF_SENTENCE
                    CapitalizationContext.UI_LIST_OR_MENU -> DisplayContext.CAPITALIZATION_FOR_UI_LIST_OR_MENU
                    CapitalizationContext.STAND_ALONE -> DisplayContext.CAPITALIZATION_FOR_STANDALONE
                }
                // The AbsoluteUnit cases print fixed phrases. The RelativeUnit cases print a count
                // taken from diff, such as 3 with MINUTES and LAST for three minutes ago.
                val rel = when (label) {
                    RelativeTimeLabel.NOW -> relativeCache.getFormatter(langCode, style, displayContext)
                        .format(
                            RelativeDateTimeFormatter.Direction.PLAIN,
                            RelativeDateTimeFormatter.AbsoluteUnit.NOW
                        )

                    RelativeTimeLabel.JUST_NOW -> {
                        // The "just now" text comes from an app string resource instead of ICU,
                        // looked up by name and read under targetLocale.
                        val sdkLangCode = LocaleUtils.toLocaleCode(langCode).sdkLangCode
                        // This is the locale for the resource string. It is the supported locale
                        // with the same SDK code, else English when i18n selection is on, else
                        // Simplified Chinese.
                        val targetLocale = LocaleCode.entries
                            .firstOrNull { it.sdkLangCode == sdkLangCode }?.locale
                            ?: if (SwitchFlags.useI18nSelection.value) {
                                LocaleCode.EN_US.locale
                            } else {
                                LocaleCode.ZH_CN.locale
                            }
                        val appContext = XYUtilsCenter.getAppContext()
                        val lookupContext = XYUtilsCenter.getAppContext()
                        if (!"i18n_sdk_datetime_justnow_clientend".startsWith("i18_", false)) {
                            AppLog.logDebug(
                                "XYLanguageCenter",
                                "getStringResId: stringName = i18n_sdk_datetime_justnow_clientend stringName must start with i18_"
                            )
                        }
                        // A failure in getIdentifier gives -1. A name with no resource gives 0,
                        // which passes the check below; getString then throws, and runCatching
                        // turns that into an empty string.
                        val resId = runCatching {
                            lookupContext.resources.getIdentifier(
                                "i18n_sdk_datetime_justnow_clientend",
                                "string",
                                lookupContext.packageName
                            )
                        }.getOrDefault(-1)
                        var text = ""
                        if (-1 != resId) {
                            // Resources for the target locale are created once and shared
                            val resources = LanguageManager.resourcesCache.getOrPut(targetLocale) {
                                // Copying the app configuration keeps every setting except the
                                // locale, so the string is resolved exactly as the app would
                                // resolve it in targetLocale.
                                val configuration = Configuration(appContext.resources.configuration)
                                configuration.setLocale(targetLocale)
                                appContext.createConfigurationContext(configuration).resources
                            }
                            text = runCatching { resources.getString(resId) }.getOrDefault("")
                        }
                        // An empty text from a failed lookup is still passed through
                        // capitalizeForStyle.
                        LocaleUtils.capitalizeForStyle(text, capitalization, langCode)
                    }

                    RelativeTimeLabel.YESTERDAY -> relativeCache.getFormatter(langCode, style, displayContext)
                        .format(
                            RelativeDateTimeFormatter.Direction.LAST,
                            RelativeDateTimeFormatter.AbsoluteUnit.DAY
                        )

                    RelativeTimeLabel.TODAY -> relativeCache.getFormatter(langCode, style, displayContext)
                        .format(
                            RelativeDateTimeFormatter.Direction.THIS,
                            RelativeDateTimeFormatter.AbsoluteUnit.DAY
                        )

                    RelativeTimeLabel.TOMORROW -> relativeCache.getFormatter(langCode, style, displayContext)
                        .format(
                            RelativeDateTimeFormatter.Direction.NEXT,
                            RelativeDateTimeFormatter.AbsoluteUnit.DAY
                        )

                    RelativeTimeLabel.MINUTES_AGO -> relativeCache.getFormatter(langCode, style, displayContext)
                        .format(
                            diff.minutes.toDouble(),
                            RelativeDateTimeFormatter.Direction.LAST,
                            RelativeDateTimeFormatter.RelativeUnit.MINUTES
                        )

                    RelativeTimeLabel.HOURS_AGO -> relativeCache.getFormatter(langCode, style, displayContext)
                        .format(
                            diff.hours.toDouble(),
                            RelativeDateTimeFormatter.Direction.LAST,
                            RelativeDateTimeFormatter.RelativeUnit.HOURS
                        )

                    RelativeTimeLabel.DAYS_AGO -> relativeCache.getFormatter(langCode, style, displayContext)
                        .format(
                            diff.days.toDouble(),
                            RelativeDateTimeFormatter.Direction.LAST,
                            RelativeDateTimeFormatter.RelativeUnit.DAYS
                        )
                }
                "$rel $formattedTime"
            }

            // Style, capitalization and options are fixed here, so the pattern is always the full
            // weekday skeleton "EEEE" and the zh adjustments below leave the text unchanged.
            DateCategory.PAST_WEEK -> {
                val style = DateFormatStyle.WEEKDAY
                val capitalization = CapitalizationContext.SENTENCE_START
                val options = DateFormatOptions.DEFAULT
                DateTimeUtils.checkTimestamp(millis)
                val langCode = LocaleUtils.normalizeLanguageCode(lang)
                    ?: LocaleUtils.mapLanguage(LanguageManager.getCurrentLanguage())
                val dateFormatter = DateTimeUtils.lazyParser.value.formatter
                // These are ICU skeletons passed to the formatter factory; each locale chooses its
                // own order and punctuation for the requested fields.
                val pattern = when (style) {
                    DateFormatStyle.MONTH_DAY_NUMERIC -> "Md"
                    DateFormatStyle.MONTH_DAY_TEXT -> "MMMd"
                    DateFormatStyle.YEAR_MONTH_DAY_NUMERIC -> "yMd"
                    DateFormatStyle.YEAR_MONTH_DAY_TEXT -> "yMMMd"
                    DateFormatStyle.WEEKDAY -> "EEEE"
                    DateFormatStyle.MONTH_DAY_WEEKDAY -> "MMMEd"
                }
                // Formatters are cached only when called on the main thread
                val format = if (Looper.myLooper() == Looper.getMainLooper()) {
                    // The key joins language, skeleton and zone, for example
                    // "fr_EEEE_Europe/Paris", so a change to any of the three builds a new
                    // formatter. The lookup and the put are not one atomic step, which is why only
                    // the main thread uses the cache.
                    val key = "${langCode}_${pattern}_${zone.id}"
                    val factory = DateFormatThunk(dateFormatter, langCode, pattern, zone)
                    val cache = dateFormatter.formatCache.map
                    (cache.get(key) ?: factory.invoke().also { cache.put(key, it) }) as android.icu.text.DateFormat
                } else {
                    DateFormatter.createFormat(langCode, pattern, zone)
                }
                var text = LocaleUtils.capitalizeForStyle(format.format(Date(millis)), capitalization, langCode)
                // These adjustments apply only to Simplified Chinese codes: "zh_cn", "zh" or
                // anything starting with "zh_hans" in any case.
                if (langCode == "zh_cn" || langCode == "zh" ||
                    langCode.lowercase(Locale.US).startsWith("zh_hans", false)
                ) {
                    val separator = options.separator
                    val padDigits = options.zeroPadded
                    // This runs only for numeric month/day styles, and only when padding or a
                    // non-default separator is requested.
                    if (!(!padDigits && separator == DateFormatOptions.Separator.DEFAULT) &&
                        (style == DateFormatStyle.MONTH_DAY_NUMERIC || style == DateFormatStyle.YEAR_MONTH_DAY_NUMERIC)
                    ) {
                        if (padDigits) {
                            // Each "/"-separated part goes through DigitPadFunction and is joined
                            // again with "/".
                            text = text.split("/").joinToString("/", transform = DigitPadFunction)
                        }
                        if (separator == DateFormatOptions.Separator.HYPHEN) {
                            // A hyphen separator rewrites every slash, so "3/7" becomes "3-7".
                            text = text.replace("/", "-", false)
                        }
                    }
                }
                "$text $formattedTime"
            }

            // This also covers future timestamps in the current year. It tests the raw lang, not
            // the normalized langCode, so only exactly "zh_cn" gets the Chinese pattern.
            DateCategory.THIS_YEAR -> {
                // Neither pattern pads, so month 3 and day 7 give "3-7" or "3月7日", followed by the
                // clock.
                val datePart = if (lang == "zh_cn") {
                    SimpleDateFormat("M月d日", Locale.SIMPLIFIED_CHINESE).apply {
                        timeZone = zone
                    }.format(Date(millis))
                } else {
                    SimpleDateFormat("M-d", Locale.US).apply { timeZone = zone }.format(Date(millis))
                }
                "$datePart $formattedTime"
            }

            // This is the same as THIS_YEAR with the four-digit year added in front.
            DateCategory.CROSS_YEAR -> {
                val datePart = if (lang == "zh_cn") {
                    SimpleDateFormat("yyyy年M月d日", Locale.SIMPLIFIED_CHINESE).apply {
                        timeZone = zone
                    }.format(Date(millis))
                } else {
                    SimpleDateFormat("yyyy-M-d", Locale.US).apply { timeZone = zone }.format(Date(millis))
                }
                "$datePart $formattedTime"
            }
        }
    }

    /**
     * Holds the parts returned by getTimeInfo: month runs from 1 to 12 on both API paths, day is
     * the text from formatMonthDay (not always plain digits), and time is "HH:mm".
     */
    data class TimeInfo(
        /**
         * 年
         */
        val year: Int,
        
        /**
         * 月
         * 值：1-12
         */
        val month: Int,
        
        /**
         * 日期文本
         */
        @JvmField val day: String,
        
        /**
         * 时间
         * 格式：HH:mm
         */
        @JvmField val time: String

    )

    /**
     * utcdt is epoch milliseconds. A null, blank or unrecognized targetTimezone makes both
     * branches use the system default zone.
     */
    @JvmStatic
    fun getTimeInfo(utcdt :Long,targetTimezone :String?): TimeInfo {
        val birthDateStr = utcdt

        val birthDate = Date(birthDateStr)
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 使用 Java 8+ 的时区相关 API
            val instant = Instant.ofEpochMilli(utcdt)
            // Some IDs that TimeZoneUtils accepts can still make ZoneId.of throw; the catch then
            // uses the system default zone instead of failing.
            val targetZoneId = try {
                val normalized = TimeZoneUtils.normalizeZoneId(targetTimezone)
                if (normalized != null) ZoneId.of(normalized) else ZoneId.systemDefault()
            } catch (_: Exception) { ZoneId.systemDefault() }
            // Every field below is read from this one zoned value, so the date and time always
            // describe the same instant in the same zone.
            val zdt = ZonedDateTime.ofInstant(instant, targetZoneId)
            
            val year = zdt.year
            val month = zdt.monthValue
            val dayInt = zdt.dayOfMonth
            // formatMonthDay receives a day from 1 to 31, which is the range its java.time branch
            // can accept.
            val dayStr = formatMonthDay(month, dayInt)
            // ofPattern uses the default locale, unlike formatTimestamp's Locale.US clock, so the
            // digits follow the device locale.
            val formatter = java.time.format.DateTimeFormatter.ofPattern("HH:mm")
            val localTimeStr = zdt.format(formatter)
            
            return TimeInfo(
                year = year,
                month = month,
                day = dayStr,
                time = localTimeStr
            )
        } else {
            // 兼容旧版本（无 java.time）使用 Calendar
            val cal = Calendar.getInstance(TimeZoneUtils.getTimeZoneOrDefault(targetTimezone)).apply { time = birthDate }
            // The formatter's zone is set to the calendar's zone so the clock and the date fields
            // come from the same zone.
            val sdf = SimpleDateFormat("HH:mm", java.util.Locale.getDefault()).apply {
                timeZone = cal.timeZone
            }
            val localTimeStr = sdf.format(birthDate)
            val year = cal.get(Calendar.YEAR)
            // Calendar.MONTH is zero-based; adding 1 matches the 1 to 12 monthValue of the
            // java.time branch.
            val month = cal.get(Calendar.MONTH) + 1
            val dayInt = cal.get(Calendar.DAY_OF_MONTH)
            val dayStr = formatMonthDay(month, dayInt)
            return TimeInfo(
                year = year,
                month = month,
                day = dayStr,
                time = localTimeStr
            )
        }
    }

}
