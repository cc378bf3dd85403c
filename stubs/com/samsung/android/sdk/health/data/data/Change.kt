/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** One change of a data type: an upserted point, or a deletion (no point, only the deleted uid). */
@Parcelize
class Change<T : DataPoint>(val upsertDataPoint: @RawValue T?, val deleteDataUid: String?) : Parcelable
