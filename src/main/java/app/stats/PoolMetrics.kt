package app.stats

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Monitor task a scheduled pool runs undecorated before its own tasks: running it makes sure the pool
 * named [poolName] has its entry in [statsMap], where the pool's execution and failure counts are kept.
 */
class PoolMetrics(val poolName: String) : Runnable {

    class Stats {
        val executionCount = AtomicInteger()
        @Volatile
        var totalTime = 0L
        val totalCount = AtomicInteger()
        val failureCount = AtomicInteger()
    }

    override fun run() {
        statsMap.getOrPut(poolName) { Stats() }
    }

    companion object {
        @JvmField
        val statsMap = ConcurrentHashMap<String, Stats>()
    }
}
