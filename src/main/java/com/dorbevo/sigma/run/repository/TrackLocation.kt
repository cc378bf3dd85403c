/*
 * Holds five optional GisPoint values, each null by default; @Keep shields the class from code
 * shrinking.
 */
package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep

@Keep
data class TrackLocation(
    val leftTop: GisPoint? = null,
    val rightTop: GisPoint? = null,
    val startGis: GisPoint? = null,
    val endGis: GisPoint? = null,
    val center: GisPoint? = null
)
