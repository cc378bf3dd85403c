/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.data

import android.os.Parcelable
import java.time.Instant
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** One group's aggregate value. */
@Parcelize
class AggregatedData<T>(val startTime: Instant?, val endTime: Instant?, val value: @RawValue T?) : Parcelable
