package com.lorvodex.utils.core

/**
 * The device id DeviceUtils keeps.
 */
object DeviceIdentifier {
    @JvmStatic
    fun getDeviceId(): String = DeviceUtils.getDeviceId()
}
