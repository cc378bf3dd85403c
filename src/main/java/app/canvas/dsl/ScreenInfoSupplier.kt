/*
 * Supplies screen info from DeviceInfoUtils using the held context, on each call.
 */
package app.canvas.dsl

import android.content.Context
import com.lorvodex.utils.core.DeviceInfoUtils

class ScreenInfoSupplier(
    private val context: Context,
) : () -> Any {
    override fun invoke(): Any = DeviceInfoUtils.getScreenInfo(context)
}
