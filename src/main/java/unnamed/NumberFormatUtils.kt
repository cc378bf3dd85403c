package unnamed

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Distance texts for the rankings, diaries and cards: a distance in metres becomes (number text, unit text).
 */
class NumberFormatUtils {

    companion object {

        /** 10,000 km, from which [formatDistance] can count in 万 (ten thousands) of kilometres. */
        private const val TEN_THOUSAND_KM = 10_000_000L

        /**
         * [distance] in metres (null counts as 0) as kilometres with [decimals] places, cut rather than rounded so
         * a distance never shows more than was covered. [compact] drops trailing zeros ("5.10" becomes "5.1");
         * [convertUnit] counts from 10,000 km upward in 万 km (the caller adds the 万); [isIncludePlural] asks for
         * the plural unit, which for kilometres is the same word; [withUnit] false leaves the unit text empty.
         */
        @JvmStatic
        @JvmOverloads
        fun formatDistance(
            distance: Long?,
            decimals: Int = 2,
            compact: Boolean = false,
            convertUnit: Boolean = false,
            isIncludePlural: Boolean = false,
            withUnit: Boolean = true,
        ): Pair<String, String> {
            val metres = distance ?: 0L
            var km = BigDecimal.valueOf(metres).divide(BigDecimal.valueOf(1000L))
            if (convertUnit && metres >= TEN_THOUSAND_KM) {
                km = km.divide(BigDecimal.valueOf(10_000L))
            }
            var value = km.setScale(decimals, RoundingMode.DOWN)
            if (compact) {
                value = value.stripTrailingZeros()
            }
            return value.toPlainString() to if (withUnit) "km" else ""
        }
    }
}
