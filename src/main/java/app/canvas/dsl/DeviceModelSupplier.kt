/*
 * Supplies the device model by asking DeviceInfoUtils with the held context on each call.
 */
package app.canvas.dsl

import android.content.Context
import com.lorvodex.utils.core.DeviceInfoUtils

class DeviceModelSupplier(
    private val context: Context,
) : () -> Any {
    override fun invoke(): Any = DeviceInfoUtils.getDeviceModel(context)
}
