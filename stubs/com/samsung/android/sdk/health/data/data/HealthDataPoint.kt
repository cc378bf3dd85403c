/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.data

import java.time.Instant
import java.time.ZoneOffset
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** A data point with its times, source and field values. */
@Parcelize
class HealthDataPoint(
    val uid: String,
    val startTime: Instant?,
    val endTime: Instant?,
    val updateTime: Instant?,
    val zoneOffset: ZoneOffset?,
    val dataSource: DataSource?,
    private val values: @RawValue Map<String, Any?>,
) : DataPoint() {
    /** The value the point holds for [field], or null when it holds none. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(field: Field<T>): T? = values[field.name] as T?
}
