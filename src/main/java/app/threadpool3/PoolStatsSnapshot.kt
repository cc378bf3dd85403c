package app.threadpool3

/**
 * One pool's statistics at one moment, as PoolMonitor reads them: sizes, keep-alive (s), queue wait
 * and run times (ms), counts of submitted, running, executed, rejected, slow, normal and fast tasks.
 */
data class PoolStatsSnapshot(
    val poolName: String,
    val corePoolSize: Int,
    val maxPoolSize: Int,
    val poolSize: Int,
    val largestPoolSize: Int,
    val keepAliveTime: Long,
    val averageWaitTime: Int,
    val maxWaitTime: Int,
    val waitOver20Percent: Float,
    val submittedCount: Int,
    val queueCapacity: Int,
    val waitOver20Count: Int,
    val rejectCount: Int,
    val averageRunTime: Int,
    val maxRunTime: Int,
    val queueSize: Int,
    val runningCount: Int,
    val executedCount: Int,
    val finishedCount: Int,
    val slowTaskCount: Int,
    val normalTaskCount: Int,
    val fastTaskCount: Int,
    val slowPercent: Float,
) {
    /** One line: the pool's name and its figures. */
    fun describe(): String =
        "$poolName: core=$corePoolSize, max=$maxPoolSize, size=$poolSize, largest=$largestPoolSize, keepAlive=${keepAliveTime}s, " +
            "queue=$queueSize/$queueCapacity, submitted=$submittedCount, running=$runningCount, executed=$executedCount, " +
            "finished=$finishedCount, rejected=$rejectCount, wait avg=${averageWaitTime}ms max=${maxWaitTime}ms " +
            ">20ms=$waitOver20Count ($waitOver20Percent%), run avg=${averageRunTime}ms max=${maxRunTime}ms, " +
            "slow=$slowTaskCount ($slowPercent%), normal=$normalTaskCount, fast=$fastTaskCount"

    /** describe(), tagged with the pool's name for the thread log. */
    fun describeTagged(): String = "[$poolName] ${describe()}"
}
