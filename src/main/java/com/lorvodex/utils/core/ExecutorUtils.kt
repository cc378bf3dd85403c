package com.lorvodex.utils.core

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * Thread pools for the app's background work.
 */
object ExecutorUtils {

    private val poolCount = AtomicInteger()

    /**
     * A pool of [threadCount] threads; each thread runs at [priority] (a java.lang.Thread priority,
     * 1..10), or at the creating thread's priority when [priority] is -1. Threads are daemons named
     * "executor-<pool>-<thread>".
     */
    @JvmStatic
    fun createExecutor(priority: Int, threadCount: Int): ExecutorService {
        val pool = poolCount.incrementAndGet()
        val threads = AtomicInteger()
        return Executors.newFixedThreadPool(threadCount) { runnable ->
            Thread(runnable, "executor-$pool-${threads.incrementAndGet()}").apply {
                isDaemon = true
                if (priority != -1) this.priority = priority
            }
        }
    }
}
