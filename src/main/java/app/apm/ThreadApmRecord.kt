package app.apm

/**
 * One thread pool's figures as PoolMonitor.buildThreadInfo reads them from a LightThreadPoolExecutor:
 * counts of tasks over 2, 20 and 200 ms and their shares (%), times in ms, sizes in threads.
 */
data class ThreadApmRecord(
    val poolName: String,
    val submittedCount: Int,
    val over2Count: Int,
    val over20Count: Int,
    val over200Count: Int,
    val queueCapacity: Int,
    val averageTime: Int,
    val averageElapsed: Int,
    val maxElapsed: Int,
    val over2Percent: Float,
    val over20Percent: Float,
    val over200Percent: Float,
    val corePoolSize: Int,
    val largestPoolSize: Int,
)
