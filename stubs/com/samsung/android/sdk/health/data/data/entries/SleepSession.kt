/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.data.entries

import com.samsung.android.sdk.health.data.request.DataType
import java.time.Duration
import java.time.Instant

/** One sleep session and its stages. */
class SleepSession(
    val startTime: Instant,
    val endTime: Instant,
    val duration: Duration,
    val stages: List<Stage>? = null,
) {
    /** One stretch of one sleep stage. */
    class Stage(val startTime: Instant, val endTime: Instant, val stage: DataType.SleepType.StageType)
}
