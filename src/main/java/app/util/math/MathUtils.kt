package app.util.math

import kotlin.math.ceil
import kotlin.math.roundToInt
import kotlin.math.roundToLong

/**
 * Rounding helpers: the round* and pixel forms round half up to the nearest whole number, the toInt
 * forms drop the fraction, and roundUp takes the next whole number up.
 */
object MathUtils {
    @JvmStatic
    fun round(value: Float): Int = value.roundToInt()

    @JvmStatic
    fun round(value: Double): Int = value.roundToInt()

    @JvmStatic
    fun roundToInt(value: Float): Int = value.roundToInt()

    @JvmStatic
    fun roundToInt(value: Double): Int = value.roundToInt()

    @JvmStatic
    fun roundToLong(value: Double): Long = value.roundToLong()

    @JvmStatic
    fun roundUp(value: Float): Int = ceil(value).toInt()

    @JvmStatic
    fun toPixel(value: Float): Int = value.roundToInt()

    @JvmStatic
    fun toPx(value: Float): Int = value.roundToInt()

    @JvmStatic
    fun toInt(value: Float): Int = value.toInt()

    @JvmStatic
    fun floatToInt(value: Float): Int = value.toInt()
}
