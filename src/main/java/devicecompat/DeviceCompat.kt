package devicecompat

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Build

/** Device-specific screen helpers, created on first use. */
object DeviceCompat {

    @JvmField
    val notchCompat: Lazy<NotchCompat> = lazy { NotchCompat() }

    /** Navigation bar and display cutout (notch) queries. */
    class NotchCompat {

        /** Whether the system shows a soft navigation bar, as the framework resource says. */
        fun hasNavigationBar(context: Context): Boolean {
            val res = context.resources
            val id = res.getIdentifier("config_showNavigationBar", "bool", "android")
            return id > 0 && res.getBoolean(id)
        }

        /**
         * Width and height of the first display cutout of the context's window, in pixels;
         * `[0, 0]` when there is none or it cannot be read (before API 28 or without a window).
         */
        fun getNotchSize(context: Context): IntArray {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return intArrayOf(0, 0)
            val activity = findActivity(context) ?: return intArrayOf(0, 0)
            val cutout = activity.window?.decorView?.rootWindowInsets?.displayCutout
            val rect = cutout?.boundingRects?.firstOrNull() ?: return intArrayOf(0, 0)
            return intArrayOf(rect.width(), rect.height())
        }

        private fun findActivity(context: Context): Activity? {
            var c: Context? = context
            while (c is ContextWrapper) {
                if (c is Activity) return c
                c = c.baseContext
            }
            return null
        }
    }
}
