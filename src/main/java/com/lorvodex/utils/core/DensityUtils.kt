package com.lorvodex.utils.core

import android.content.res.Resources
import android.util.TypedValue

/**
 * Turns dp lengths into pixels of the device's screen.
 */
object DensityUtils {
    @JvmStatic
    fun dpToPx(dp: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics).toInt()
}
