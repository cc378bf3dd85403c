/*
 * Groups a TrackPoint list with two Int fields, defaulting to zeros and empty.
 */
package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep

@Keep
data class TrackSection(
    val section: Int = 0,
    val batchId: Int = 0,
    val points: List<TrackPoint> = emptyList()
)
