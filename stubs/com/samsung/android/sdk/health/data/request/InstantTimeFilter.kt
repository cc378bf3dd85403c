/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.request

import java.time.Instant

/** The time range [startTime, endTime) of a request. */
class InstantTimeFilter private constructor(val startTime: Instant?, val endTime: Instant?) {
    companion object {
        @JvmStatic
        fun of(startTime: Instant?, endTime: Instant?): InstantTimeFilter = InstantTimeFilter(startTime, endTime)
    }
}
