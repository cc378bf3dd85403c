package app.monitor

/**
 * The memory monitor's scheduler: MemoryMonitor reaches it after updating the launch stage, and
 * its scheduling pass then runs as ScheduleRunnable on the "scalpel-scheduler" serial queue.
 */
object ScalpelScheduler
