package com.lorvodex.utils.core

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asExecutor

/**
 * Runs work on the main thread or off it.
 */
object ThreadUtils {
    /** The main thread's handler. */
    @JvmStatic
    val handler: Handler = Handler(Looper.getMainLooper())

    /** Runs the task at once when called on the main thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(task: Runnable) {
        if (Looper.myLooper() === Looper.getMainLooper()) task.run() else handler.post(task)
    }

    /** Queues the task on the main thread, after what is already queued there. */
    @JvmStatic
    fun runOnMain(task: Runnable) {
        handler.post(task)
    }

    /** Runs the task on the main thread after delayMs milliseconds. */
    @JvmStatic
    fun postDelayed(delayMs: Long, task: Runnable) {
        handler.postDelayed(task, delayMs)
    }

    /** Runs the task on the shared pool for blocking work. */
    @JvmStatic
    fun runInBackground(task: Runnable) {
        Dispatchers.IO.asExecutor().execute(task)
    }
}
