/*
 * A mutable holder for one thread pool's statistics. Every field starts at zero or the empty name,
 * so a partly filled record still prints. toString lists all twenty fields in declaration order.
 */
package app.stats

/**
 * One pool's detailed figures as PoolMonitor fills them in: sizes, keep-alive (s), queue, times (ms),
 * rates (%) and task counts.
 */
class PoolDetailStats {
    /**
     * An unset field looks the same as a measured zero.
     */
    var poolName: String = ""
    var corePoolSize: Int = 0
    var poolSize: Int = 0
    var maxPoolSize: Int = 0
    var largestPoolSize: Int = 0
    var keepAliveTime: Long = 0
    var queueCapacity: Int = 0
    var queueSize: Int = 0
    var maxQueueSize: Int = 0
    var avgTime: Int = 0
    var maxElapsed: Int = 0
    var failRate: Float = 0f
    var errorRate: Float = 0f
    var submittedCount: Int = 0
    var over20Count: Int = 0
    var over200Count: Int = 0
    var rejectCount: Int = 0
    var avgExecutionTime: Int = 0
    var maxTime: Int = 0
    var slowTaskCount: Int = 0

    /**
     * This is not a data class, so this string is written by hand and must be extended when a
     * field is added, and equality stays identity-based.
     */
    override fun toString(): String =
        "PoolDetailStats(poolName=$poolName, corePoolSize=$corePoolSize, poolSize=$poolSize, maxPoolSize=$maxPoolSize, " +
            "largestPoolSize=$largestPoolSize, keepAliveTime=$keepAliveTime, queueCapacity=$queueCapacity, queueSize=$queueSize, " +
            "maxQueueSize=$maxQueueSize, avgTime=$avgTime, maxElapsed=$maxElapsed, failRate=$failRate, errorRate=$errorRate, " +
            "submittedCount=$submittedCount, over20Count=$over20Count, over200Count=$over200Count, rejectCount=$rejectCount, " +
            "avgExecutionTime=$avgExecutionTime, maxTime=$maxTime, slowTaskCount=$slowTaskCount)"
}
