package app.resources

import java.util.Locale

/**
 * The app's resource languages (the targets of [LocaleMapping]): the SDK code the resources use,
 * the CLDR code the date formatters use, the Locale, whether the script is CJK, and whether the
 * day is written before the month.
 */
enum class LocaleCode(
    val sdkLangCode: String,
    val cldrCode: String,
    val locale: Locale,
    val isCJK: Boolean,
    val isMonthDaySwapped: Boolean
) {
    ZH_CN("zh_cn", "zh_hans", Locale.SIMPLIFIED_CHINESE, true, false),
    ZH_TW("zh_tw", "zh_hant", Locale.TRADITIONAL_CHINESE, true, false),
    EN_US("en_us", "en", Locale.US, false, false),
    JA("ja", "ja", Locale.JAPANESE, true, false),
    KO("ko", "ko", Locale.KOREAN, true, false),
    FR("fr", "fr", Locale.FRENCH, false, true),
    ES("es", "es", Locale("es"), false, true),
    RU("ru", "ru", Locale("ru"), false, true)
}
