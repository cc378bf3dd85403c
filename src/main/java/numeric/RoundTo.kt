package numeric

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Rounds to [digits] decimal places (half up) as display text. With [autoAddZeroToDecimal] the text
 * keeps all [digits] places ("12.30"); without it trailing zeros and a bare point are dropped ("12.3").
 */
fun Double.roundTo(digits: Int, autoAddZeroToDecimal: Boolean): String {
    val rounded = BigDecimal.valueOf(this).setScale(digits, RoundingMode.HALF_UP)
    return if (autoAddZeroToDecimal) rounded.toPlainString() else rounded.stripTrailingZeros().toPlainString()
}

/** The same rounding on a number already held as text (as the first rounding hands it on). */
fun String.roundTo(digits: Int, autoAddZeroToDecimal: Boolean): String =
    (toDoubleOrNull() ?: 0.0).roundTo(digits, autoAddZeroToDecimal)
