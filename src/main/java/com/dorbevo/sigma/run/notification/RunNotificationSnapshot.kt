/*
 * Values shown in the run notification; the running title may be null.
 */
package com.dorbevo.sigma.run.notification

data class RunNotificationSnapshot(
    val distance: Double,
    val pace: Double,
    val targetDistance: Double,
    val duration: Long,
    val runningTitle: String?,
)
