package com.sellafen.slytherin.biz_common.fragment.collection

import kotlin.math.roundToInt

/**
 * Sizes of the piece collection page, designed in dp for a 328dp wide container and scaled to the
 * container's real width.
 */
object CollectionScale {
    /** Pixels for [dp] at [density], times [scale]; for example 200dp at density 3 and scale 1.1 gives 660. */
    @JvmStatic
    fun scaledSize(dp: Float, density: Float, scale: Float): Int = (dp * density * scale).roundToInt()
}
