/*
 * Stores one optional longitude and latitude pair plus its locatetime stamp, and any field may be
 * null when unset.
 */
package com.dorbevo.sigma.run.repository

import androidx.annotation.Keep

@Keep
data class GisPoint(
    val longitude: Double? = null,
    val latitude: Double? = null,
    val locatetime: Long? = null,
) {
    override fun toString(): String {
        return "GisPoint(longitude=$longitude, latitude=$latitude, locatetime=$locatetime)"
    }
}
