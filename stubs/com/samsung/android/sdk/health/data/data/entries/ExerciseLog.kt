/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.data.entries

import java.time.Instant

/** The measures of one moment of an exercise session. */
class ExerciseLog(
    val timestamp: Instant,
    val heartRate: Float? = null,
    val cadence: Float? = null,
    val power: Float? = null,
    val speed: Float? = null,
)
