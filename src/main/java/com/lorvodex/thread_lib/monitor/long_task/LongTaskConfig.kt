package com.lorvodex.thread_lib.monitor.long_task

/**
 * The thread library's long-task monitor settings: the pools it watches, the share of them it
 * samples and the time after which a task counts as long, by default and per pool.
 */
class LongTaskConfig(
    val targetThreadPoolSet: Set<String> = emptySet(),
    val defaultMonitorRatio: Float = 0f,
    val defaultLongTashThresholdMs: Long = 0L,
    val singlePoolLongTaskConfigMap: Map<String, SinglePoolLongTaskConfig> = emptyMap()
) {
    /** One pool's own sampling share and long-task threshold (null: the default threshold). */
    class SinglePoolLongTaskConfig(
        val monitorRatio: Float = 0f,
        val longTaskThresholdMs: Long? = null
    )
}
