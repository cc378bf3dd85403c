/*
 * Builds a screen description in dp together with a pixels-per-inch value. create takes the window
 * size in dp from getScreenSizeDp, multiplies the height by a caller-given rate, and reads
 * densityDpi from the app resources. When densityDpi is zero, it derives a value from the dp size
 * and the per-axis xdpi and ydpi instead.
 */
package com.dorbevo.sigma.run.detail

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.WindowMetrics

import androidx.annotation.Keep

import kotlin.math.pow
import kotlin.math.sqrt

/**
 * When built through create, screenHeight has already been scaled by statusBarRate and truncated,
 * while screenWidth is left unscaled.
 */
@Keep
data class ScreenParam constructor(
    val screenWidth:Int,   /* 屏幕宽度，单位dp */
    val screenHeight:Int,  /* 屏幕高度，单位dp */
    val ppi:Int,   /* ppi 每英寸所拥有的像素数量*/) {

    companion object {
        /**
         * statusBarRate scales only the height, truncating toward zero; for example, 800dp with a
         * rate of 0.95 gives 760.
         */
        fun create(context: Context, statusBarRate:Float) : ScreenParam {
            val screenDp= getScreenSizeDp(context)
            val screenWidthDp= screenDp.first; val screenHeightDp=screenDp.second
            // 1. 获取 DisplayMetrics
            val metrics = context.resources.displayMetrics

            // 2. 获取 PPI（每英寸像素数，底层单位是 px，不是 dp）
            var ppi = metrics.densityDpi
            // Fallback for a zero densityDpi: the dp diagonal is divided by the diagonal of
            // width/xdpi and height/ydpi. When xdpi and ydpi both equal d, this reduces to d, for
            // example 320 for a 360x800 size.
            if(ppi==0){
                val screenDp= getScreenSizeDp(context)
                val screenWidthDp= screenDp.first; val screenHeightDp=screenDp.second

                val xdpi = metrics.xdpi  // X轴精确 DPI
                val ydpi = metrics.ydpi  // Y轴精确 DPI
                ppi = (sqrt(screenWidthDp.toDouble().pow(2) + screenHeightDp.toDouble().pow(2))/ sqrt(
                    (screenWidthDp / xdpi).toDouble().pow(2).toFloat() + (screenHeightDp / ydpi).toDouble().pow(2).toFloat())).toInt()
            }
            // The ppi is either densityDpi or the truncated fallback value.
            return ScreenParam(screenWidthDp, (screenHeightDp*statusBarRate).toInt(), ppi)
        }

        // 获取屏幕宽高，单位dp
        fun getScreenSizeDp(context: Context): Pair<Int, Int> {
            val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            // API 30 and later read the current window bounds; older versions read the real
            // display metrics of the default display.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics: WindowMetrics = wm.currentWindowMetrics
                // Adding 0.5 before truncating rounds to the nearest dp; for example, 1080px at
                // density 2.75 is 392.7, plus 0.5 gives 393. The system density is used, not the
                // app's resources.
                val screenWidth = (windowMetrics.bounds.width() / Resources.getSystem().displayMetrics.density + 0.5F).toInt()
                val screenHeight = (windowMetrics.bounds.height() / Resources.getSystem().displayMetrics.density + 0.5F).toInt()
                return Pair(screenWidth, screenHeight)
            } else {
                val metrics = DisplayMetrics()
                wm.defaultDisplay.getRealMetrics(metrics)
                val screenWidth = (metrics.widthPixels / Resources.getSystem().displayMetrics.density + 0.5F).toInt()
                val screenHeight = (metrics.heightPixels / Resources.getSystem().displayMetrics.density + 0.5F).toInt()
                return Pair(screenWidth, screenHeight)
            }
        }
    }
}
