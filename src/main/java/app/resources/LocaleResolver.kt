/*
 * Maps a Locale to one of the app's language codes. With the i18n selection switch on, resolve
 * builds a lowercase language_script_country code and looks it up first in LocaleMapping's exact
 * aliases, then in its prefixes; it can also drop results that are not in supportedLocales. With
 * the switch off, only Chinese and English are recognised.
 */
package app.resources

import app.switches.SwitchFlags
import java.util.Locale

internal object LocaleResolver {

    /**
     * Volatile so that a set assigned on one thread is seen by readers on other threads.
     */
    @Volatile
    @JvmField
    var supportedLocales: Set<String> = setOf("zh_cn", "zh_tw", "en_us")

    @JvmStatic
    fun resolveDefault(locale: Locale): String {
        val defaultCode = if (SwitchFlags.useI18nSelection.value) "en_us" else "zh_cn"
        return resolve(locale, defaultCode, true)
    }

    @JvmStatic
    fun resolve(locale: Locale,
                defaultCode: String,
                onlySupported: Boolean): String {
        val isI18nSelection = SwitchFlags.useI18nSelection.value

        if (isI18nSelection) {

            val aliases = LocaleMapping.localeAliases
            // For example, zh-Hant-TW gives zh_hant_tw; an empty script or country part is skipped
            // along with its underscore.
            val baseCode = buildString {
                append(locale.language.lowercase())
                val script = locale.script.lowercase()
                if (script.isNotEmpty()) append('_').append(script)
                val country = locale.country.lowercase()
                if (country.isNotEmpty()) append('_').append(country)
            }

            // Exact match first, then the first matching prefix
            var mappedCode = aliases[baseCode]
            if (mappedCode == null) {
                // The first matching prefix in the iteration order of localePrefixes wins, so that
                // order decides between overlapping prefixes.
                for ((prefix, code) in LocaleMapping.localePrefixes) {
                    if (baseCode.startsWith(prefix)) {
                        mappedCode = code
                        break
                    }
                }
            }

            if (onlySupported && mappedCode != null && mappedCode !in supportedLocales) {
                mappedCode = null
            }

            return mappedCode ?: defaultCode

        } else {

            val language = locale.language
            val script = locale.script
            val country = locale.country
            return when {
                // onlySupported is ignored on this branch: zh with the Hant script or a TW, HK or
                // MO country gives zh_tw, and any other zh gives zh_cn.
                language == "zh" -> {
                    if (script.equals("Hant", ignoreCase = true) ||
                        country.equals("TW", ignoreCase = true) ||
                        country.equals("HK", ignoreCase = true) ||
                        country.equals("MO", ignoreCase = true)) {
                        "zh_tw"
                    } else {
                        "zh_cn"
                    }
                }
                language == "en" -> {
                    "en_us"
                }
                else -> defaultCode
            }
        }
    }
}
