/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.request

import com.samsung.android.sdk.health.data.data.DataPoint

/** Reads the changes of one type made in a time range, one page at a time. */
class ChangedDataRequest<T : DataPoint> internal constructor(
    val dataType: DataType,
    val pageSize: Int?,
    val pageToken: String?,
    val changeTimeFilter: InstantTimeFilter?,
) {
    class BasicBuilder<T : DataPoint>(private val dataType: DataType) {
        private var pageSize: Int? = null
        private var pageToken: String? = null
        private var changeTimeFilter: InstantTimeFilter? = null

        fun setPageSize(pageSize: Int): BasicBuilder<T> = apply { this.pageSize = pageSize }
        fun setPageToken(pageToken: String): BasicBuilder<T> = apply { this.pageToken = pageToken }
        fun setChangeTimeFilter(filter: InstantTimeFilter): BasicBuilder<T> = apply { this.changeTimeFilter = filter }
        fun build(): ChangedDataRequest<T> = ChangedDataRequest(dataType, pageSize, pageToken, changeTimeFilter)
    }
}
