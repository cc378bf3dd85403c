package com.lorvodex.uploader.api

/** The uploader's experiment switches, set by the host app. */
object UploaderSwitcher {
    @JvmStatic
    var abSwitcher: ABSwitcher = ABSwitcher()
}
