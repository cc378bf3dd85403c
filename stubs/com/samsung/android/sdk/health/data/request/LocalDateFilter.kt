/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.request

import java.time.LocalDate

/** A range of local dates; each end is included or left out as asked. */
class LocalDateFilter private constructor(
    val startDate: LocalDate,
    val endDate: LocalDate,
    val startInclusive: Boolean,
    val endInclusive: Boolean,
) {
    companion object {
        @JvmStatic
        fun of(startDate: LocalDate, endDate: LocalDate, startInclusive: Boolean, endInclusive: Boolean): LocalDateFilter =
            LocalDateFilter(startDate, endDate, startInclusive, endInclusive)
    }
}
