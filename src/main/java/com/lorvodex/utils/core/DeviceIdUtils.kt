package com.lorvodex.utils.core

/**
 * The device id DeviceUtils keeps, and the device's display name, cached once built.
 */
object DeviceIdUtils {
    @JvmField
    var deviceName: String? = null

    @JvmStatic
    fun getDeviceId(): String = DeviceUtils.getDeviceId()

    /** The name with its first letter upper-cased, e.g. "samsung" -> "Samsung". */
    @JvmStatic
    fun formatName(name: String?): String = name.orEmpty().replaceFirstChar { it.uppercaseChar() }
}
