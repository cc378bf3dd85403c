/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.request

import java.time.LocalDateTime

/** A range of local date-times. */
class LocalTimeFilter private constructor(val startTime: LocalDateTime?, val endTime: LocalDateTime?) {
    companion object {
        @JvmStatic
        fun of(startTime: LocalDateTime?, endTime: LocalDateTime?): LocalTimeFilter = LocalTimeFilter(startTime, endTime)
    }
}
