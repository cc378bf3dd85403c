package com.lorvodex.xyalphaplayer.utils

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** The alpha player's worker thread, for player calls that may block (prepare, release). */
object ThreadUtils {
    private val worker: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "xyalphaplayer-work").apply { isDaemon = true }
    }

    @JvmStatic
    fun postOnWork(task: () -> Unit) {
        worker.execute(task)
    }
}
