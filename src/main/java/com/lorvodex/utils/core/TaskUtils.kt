package com.lorvodex.utils.core

import android.os.Handler
import android.os.Looper
import app.threadpool3.ThreadPoolManager
import task4.TaskPriority

/**
 * Runs work on the main thread (post) or on the short I/O pool (execute).
 */
object TaskUtils {
    private val mainHandler = Handler(Looper.getMainLooper())

    @JvmStatic
    fun post(task: Runnable) {
        mainHandler.post(task)
    }

    @JvmStatic
    fun execute(task: Runnable) {
        ThreadPoolManager.execute(task, TaskPriority.NORMAL)
    }
}
