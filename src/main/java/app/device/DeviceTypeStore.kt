package app.device

import android.content.SharedPreferences

/**
 * The preferences file ("device_type_monitor_config") that DeviceType writes the settled device
 * type to; null until DeviceType first opens it.
 */
object DeviceTypeStore {
    @Volatile
    var preferences: SharedPreferences? = null
}
