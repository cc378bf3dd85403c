package com.lorvodex.utils.core

/** The device's OS brand, resolved once by the first reader and kept here ("unknown" until then). */
object DeviceOsInfo {
    @JvmStatic
    var osName: String = "unknown"
}
