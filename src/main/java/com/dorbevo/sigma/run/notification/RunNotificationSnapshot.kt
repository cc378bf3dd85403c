package com.dorbevo.sigma.run.notification

/**
 * Values for the run notification; the running title may be null.
 */
internal data class RunNotificationSnapshot(
    val distance: Double,
    val pace: Double,
    val duration: Long,
    val targetDistance: Double,
    val runningTitle: String?,
)
