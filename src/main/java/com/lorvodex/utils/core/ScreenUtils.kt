package com.lorvodex.utils.core

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.WindowManager

/**
 * Screen size in pixels (the whole display, bars included) and px/dp conversion.
 */
object ScreenUtils {

    private fun realMetrics(context: Context): DisplayMetrics {
        val metrics = DisplayMetrics()
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
        if (windowManager != null) {
            @Suppress("DEPRECATION")
            windowManager.defaultDisplay.getRealMetrics(metrics)
        } else {
            metrics.setTo(context.resources.displayMetrics)
        }
        return metrics
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int = realMetrics(context).widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context): Int = realMetrics(context).heightPixels

    /** Width and height of the screen in pixels, from the system display metrics. */
    @JvmStatic
    fun getScreenSize(): IntArray {
        val metrics = Resources.getSystem().displayMetrics
        return intArrayOf(metrics.widthPixels, metrics.heightPixels)
    }

    @JvmStatic
    fun px2dp(px: Float): Int = (px / Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
