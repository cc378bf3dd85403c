package app.monitor

import app.log.AppLog

/**
 * ScalpelScheduler's scheduling pass, run on the "scalpel-scheduler" serial queue after
 * MemoryMonitor has updated the launch stage: it records the stage the next samples are paced by.
 */
object ScheduleRunnable : () -> Unit {
    override fun invoke() {
        AppLog.logDebug("Scalpel", "ScalpelScheduler schedule launchDurationMs=${LaunchStage.launchDurationMs}")
    }
}
