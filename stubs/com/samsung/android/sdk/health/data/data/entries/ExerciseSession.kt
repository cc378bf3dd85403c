/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.data.entries

import com.samsung.android.sdk.health.data.request.DataType
import java.time.Duration
import java.time.Instant

/** One session of an exercise record, with its route and per-moment log. */
class ExerciseSession(
    val exerciseType: DataType.ExerciseType.PredefinedExerciseType,
    val startTime: Instant,
    val endTime: Instant,
    val duration: Duration,
    val calories: Float,
    val distance: Float? = null,
    val altitudeGain: Float? = null,
    val altitudeLoss: Float? = null,
    val maxAltitude: Float? = null,
    val minAltitude: Float? = null,
    val meanSpeed: Float? = null,
    val maxSpeed: Float? = null,
    val meanHeartRate: Float? = null,
    val maxHeartRate: Float? = null,
    val minHeartRate: Float? = null,
    val meanCadence: Float? = null,
    val maxCadence: Float? = null,
    val vo2Max: Float? = null,
    val route: List<ExerciseLocation>? = null,
    val log: List<ExerciseLog>? = null,
)
