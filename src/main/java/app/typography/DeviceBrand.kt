/*
 * Maps the running device to one of the integer codes in BRAND_CODES and lets callers test a code
 * name against it. Codes 0 to 4 come from matching the manufacturer or brand string on Android Q
 * and later, and 5 and 6 are fallbacks. matches returns false for a name missing from the map,
 * because the null lookup never equals an Int.
 */
package app.typography

import android.os.Build
import java.util.Locale

object DeviceBrand {

    @JvmField
    val BRAND_CODES = mapOf(
        "HUAWEI"    to 0,
        "HONOR"     to 1,
        "XIAOMI"    to 2,
        "OPPO"      to 3,
        "VIVO"      to 4,
        "ABOVE_Q"   to 5,
        "BELOW_Q"   to 6
    )

    /** 返回当前设备在 [BRAND_CODES] 中对应的编号 */
    @JvmStatic
    fun detectBrandIndex(): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // Locale.ENGLISH is the receiver, so each lowercase(this) uses fixed case rules instead of
        // the device locale.
        with(Locale.ENGLISH) {
            when {
                Build.MANUFACTURER.lowercase(this) == "huawei" || Build.BRAND.lowercase(this) == "huawei" -> 0
                Build.MANUFACTURER.lowercase(this) == "honor"  || Build.BRAND.lowercase(this) == "honor"  -> 1
                (Build.MANUFACTURER.lowercase(this) == "xiaomi" || Build.BRAND.lowercase(this) == "xiaomi") || (Build.MANUFACTURER.lowercase(this) == "meitu" || Build.BRAND.lowercase(this) == "meitu") || (Build.MANUFACTURER.lowercase(this) == "redmi" || Build.BRAND.lowercase(this) == "redmi") -> 2
                (Build.MANUFACTURER.lowercase(this) == "oppo" || Build.BRAND.lowercase(this) == "oppo")   || (Build.MANUFACTURER.lowercase(this) == "realme" || Build.BRAND.lowercase(this) == "realme") || (Build.MANUFACTURER.lowercase(this) == "oneplus" || Build.BRAND.lowercase(this) == "oneplus") -> 3
                Build.MANUFACTURER.lowercase(this) == "vivo" || Build.BRAND.lowercase(this) == "vivo" -> 4
                else -> 5
            }
        }
    } else {
        // Before Q no brand check runs, so a pre-Q device of any brand matches only BELOW_Q.
        6
    }

    /** Whether this device is of [brand], one of the [BRAND_CODES] names. */
    @JvmStatic
    fun matches(brand: String): Boolean = BRAND_CODES[brand] == detectBrandIndex()
}
