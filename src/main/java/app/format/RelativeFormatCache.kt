/*
 * Hands out ICU RelativeDateTimeFormatter instances for a locale tag, style and display context.
 * On the main looper they are kept in an LruCache2 and reused. Other threads get a new instance on
 * each call and never touch the cache.
 */
package app.format

import android.icu.text.DisplayContext
import android.icu.text.RelativeDateTimeFormatter
import android.icu.util.ULocale
import android.os.Looper
import app.cache.LocaleUtils
import app.cache.LruCache2

class RelativeFormatCache {

    private val formatterCache =
        LruCache2<String, RelativeDateTimeFormatter>()

    fun getFormatter(
        tag: String,
        style: RelativeDateTimeFormatter.Style,
        convert: DisplayContext
    ): RelativeDateTimeFormatter {
        // Only main-looper callers read or write formatterCache.
        return if (Looper.myLooper() == Looper.getMainLooper()) {
            // Example: tag "en", style LONG and CAPITALIZATION_NONE give the key
            // "en_LONG_CAPITALIZATION_NONE".
            val cacheKey = tag + "_" + style.name + "_" + convert.name

            // Formatters are only cached on the main thread
            val cache = formatterCache.map
            var cached = cache.get(cacheKey)
            if (cached == null) {
                cached = RelativeDateTimeFormatter.getInstance(
                    ULocale.forLocale(LocaleUtils.toLocale(tag)),
                    null,
                    style,
                    convert
                )
                cache.put(cacheKey, cached)
            }
            cached as RelativeDateTimeFormatter
        } else {
            RelativeDateTimeFormatter.getInstance(
                ULocale.forLocale(LocaleUtils.toLocale(tag)),
                null,
                style,
                convert
            )
        }
    }
}
