/*
 * Owns one lowest-priority HandlerThread, started when the object is first used, whose Handler
 * runs posted work and log calls one at a time in post order. It also converts between nice values
 * (-20 most urgent to 19) and a 1-to-10 scale where 10 is most urgent.
 */
package com.lorvodex.utils.async.utils

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process

internal object LightKits {
    private val handlerThread = HandlerThread("AsyncHTing", Process.THREAD_PRIORITY_LOWEST).apply { start() }
    val handler = Handler(handlerThread.looper)

    @JvmStatic
    fun work(body: () -> Unit) {
        // The lambda is wrapped in a new Runnable, so this post cannot be cancelled through
        // workRemove.
        handler.post { body.invoke() }
    }
    @JvmStatic
    internal fun work(runnable: Runnable) {
        handler.post(runnable)
    }
    @JvmStatic
    internal fun workRemove(runnable: Runnable) = handler.removeCallbacks(runnable)

    @JvmStatic
    internal fun getLooper() = handlerThread.looper
    @JvmStatic
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()
    @JvmStatic
    fun threadPriority(priority: Int): Int {
        // Each band collapses to one level, e.g. -3 and -2 both give 6.
        return when (priority) {
            in -20..-8 -> 10
            in -7..-6 -> 9
            -5 -> 8
            -4 -> 7
            in -3..-2 -> 6
            in -1..0 -> 5
            in 1..10 -> 4
            in 11..13 -> 3
            in 14..16 -> 2
            in 17..19 -> 1
            else -> throw java.lang.IllegalArgumentException("priority must be from -20 to 19")
        }
    }

    @JvmStatic
    fun androidThreadPriority(priority: Int): Int {
        // Each level maps back to one nice value, so a round trip can shift it: 12 gives 3, and 3
        // gives 13.
        return when (priority) {
            1 -> Process.THREAD_PRIORITY_LOWEST
            2 -> 16
            3 -> 13
            4 -> Process.THREAD_PRIORITY_BACKGROUND
            5 -> Process.THREAD_PRIORITY_DEFAULT
            6 -> Process.THREAD_PRIORITY_FOREGROUND
            7 -> Process.THREAD_PRIORITY_DISPLAY
            8 -> -5
            9 -> -6
            10 -> Process.THREAD_PRIORITY_URGENT_DISPLAY
            else -> throw java.lang.IllegalArgumentException("priority must be from 1 to 10")
        }
    }
}
