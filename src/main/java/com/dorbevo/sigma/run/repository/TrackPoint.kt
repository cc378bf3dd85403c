/*
 * Holds a longitude, latitude and Long locatetime, all zero by default.
 */
package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep

@Keep
data class TrackPoint(
    val longitude: Double = 0.0,
    val latitude: Double = 0.0,
    val locatetime: Long = 0L,
)
