package com.lorvodex.thread_lib.monitor.top_task

/**
 * The thread library's top-task monitor settings: whether it runs, and the pools it watches.
 */
class TopTaskConfig(
    val enableTopTaskMonitor: Boolean = false,
    val targetThreadPoolSet: Set<String> = emptySet()
)
