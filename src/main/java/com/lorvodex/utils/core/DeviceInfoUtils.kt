package com.lorvodex.utils.core

import android.content.Context
import android.os.Build

/**
 * Device facts read on each call: the model name and the screen size.
 */
object DeviceInfoUtils {

    @JvmStatic
    fun getDeviceModel(context: Context): String = Build.MODEL ?: ""

    /** The screen size in pixels as "width*height". */
    @JvmStatic
    fun getScreenInfo(context: Context): String =
        "${ScreenUtils.getScreenWidth(context)}*${ScreenUtils.getScreenHeight(context)}"
}
