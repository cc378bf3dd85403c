package com.lorvodex.thread_lib.monitor.task_snapshot

/**
 * The thread library's pool-snapshot report settings.
 */
class TaskSnapshotReportConfig
