package com.lorvodex.xyalphaplayer.utils

import android.os.Handler
import android.os.Looper

/** Posts the alpha player's listener callbacks to the main thread. */
object ThreadUtil {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun postOnUI(task: () -> Unit) {
        mainHandler.post(task)
    }
}
