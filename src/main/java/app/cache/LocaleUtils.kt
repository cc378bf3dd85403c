/*
 * Translates between SDK language codes, CLDR codes, Locale objects and LocaleCode entries, and
 * capitalizes text per language. Its lookup tables are built lazily from LocaleCode.entries, and
 * lookups that miss fall back to Simplified Chinese.
 */
package app.cache

import app.datetime2.CapitalizationContext
import app.log.AppLog
import app.resources.LocaleCode
import java.util.Locale

object LocaleUtils {
  /**
   * Keyed by SDK code; if two entries shared an SDK code, associate would keep the later one.
   */
  private val languageMap: Map<String, String> by
  lazy {
    LocaleCode.entries.associate { it.sdkLangCode to it.cldrCode }
  }

  // All supported language codes
  private val languageCodes: Set<String> by
  lazy { languageMap.values.toSet() }

  private val cjkLanguages: Set<String> by
  lazy { LocaleCode.entries.filter { it.isCJK }.mapTo(mutableSetOf()) { it.cldrCode } }

  private val monthDaySwapped: Set<String> by
  lazy { LocaleCode.entries.filter { it.isMonthDaySwapped }.mapTo(mutableSetOf()) { it.cldrCode } }

  /**
   * Scans the enum linearly; an unknown code yields the Simplified Chinese locale rather than
   * null.
   */
  fun toLocale(cldrCode: String): Locale =
    LocaleCode.entries
      .find { it.cldrCode == cldrCode }
      ?.locale ?: Locale.SIMPLIFIED_CHINESE

  /** The language of [cldrCode]; unknown codes fall back to Simplified Chinese, as in [toLocale]. */
  fun toLocaleCode(cldrCode: String): LocaleCode =
    LocaleCode.entries.find { it.cldrCode == cldrCode } ?: LocaleCode.ZH_CN

  /** The supported CLDR code for [code], given as a CLDR or an SDK code; null when unsupported. */
  fun normalizeLanguageCode(code: String?): String? =
    code?.lowercase(Locale.ROOT)?.let { if (it in languageCodes) it else languageMap[it] }

  /**
   * Unknown codes are logged as errors, then still resolve to the Simplified Chinese code.
   */
  fun mapLanguage(sdkLangCode: String): String = languageMap[sdkLangCode] ?: run {
    val defaultLang = LocaleCode.ZH_CN.cldrCode
    AppLog.logError(
      "LanguageMapper",
      IllegalArgumentException("[mapLanguage] Unsupported language: $sdkLangCode, fallback to $defaultLang")
    )
    defaultLang
  }

  /**
   * CJK text and RUNNING_TEXT come back unchanged; only the three start-of-unit styles change the
   * first character, and only when it is lowercase.
   */
  fun capitalizeForStyle(
    text: String,
    style: CapitalizationContext,
    language: String
  ): String =
    if (language in cjkLanguages) text // CJK language, return original text
    else when (style) {
      CapitalizationContext.SENTENCE_START,
      CapitalizationContext.UI_LIST_OR_MENU,
      CapitalizationContext.STAND_ALONE,
        -> if (text.isEmpty()) text
      else {
        val locale = toLocale(language)
        text.replaceFirstChar {
          when {
            it.isLowerCase() -> {
              val up = it.uppercase(locale)

              // A multi-character expansion keeps only its first letter upper, so 'ß' becomes
              // "Ss"; when the locale's uppercase equals the invariant one, the titlecase form is
              // used.
              when {
                up.length > 1 ->
                  if (it == '\u0149') up else up[0] + up.substring(1).lowercase()

                up == it.uppercase() -> it.titlecaseChar().toString()

                else -> up
              }
            }

            else -> it.toString()
          }
        }
      }

      CapitalizationContext.RUNNING_TEXT -> text
    }
}
