/*
 * Holds a run's pause source, its pause duration in milliseconds and the run type.
 */
package com.dorbevo.sigma.run.notification

data class RunLockScreenTrackSnapshot(
    val pauseSource: String,
    val pauseDurationMs: Long,
    val runType: String,
)
