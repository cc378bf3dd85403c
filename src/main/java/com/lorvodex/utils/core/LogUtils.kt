package com.lorvodex.utils.core

import android.util.Log

/**
 * Debug logging to logcat under the caller's tag.
 */
object LogUtils {
    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    fun log(tag: String, msg: String) {
        Log.d(tag, msg)
    }
}
