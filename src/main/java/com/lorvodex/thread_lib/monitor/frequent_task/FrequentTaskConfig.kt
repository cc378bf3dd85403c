package com.lorvodex.thread_lib.monitor.frequent_task

/**
 * The thread library's frequent-task monitor settings: how often the monitor polls, in milliseconds.
 */
class FrequentTaskConfig(
    val pollIntervalMs: Long = 0L
)
