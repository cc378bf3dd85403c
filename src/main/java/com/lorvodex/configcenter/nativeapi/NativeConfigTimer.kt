package com.lorvodex.configcenter.nativeapi

/** Times the native config reads: when the current page was created (ms, 0 before any page). */
object NativeConfigTimer {
    @JvmStatic
    var pageCreateTime: Long = 0L
}
