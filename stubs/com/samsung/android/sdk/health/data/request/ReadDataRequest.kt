/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.request

import com.samsung.android.sdk.health.data.data.DataPoint

/** Reads the points of one type in a time range, one page at a time. */
class ReadDataRequest<T : DataPoint> internal constructor(
    val dataType: DataType,
    val pageSize: Int?,
    val pageToken: String?,
    val timeFilter: InstantTimeFilter?,
) {
    open class Builder<T : DataPoint>(private val dataType: DataType) {
        private var pageSize: Int? = null
        private var pageToken: String? = null
        private var timeFilter: InstantTimeFilter? = null

        fun setPageSize(pageSize: Int): Builder<T> = apply { this.pageSize = pageSize }
        fun setPageToken(pageToken: String): Builder<T> = apply { this.pageToken = pageToken }
        fun setInstantTimeFilter(filter: InstantTimeFilter): Builder<T> = apply { this.timeFilter = filter }
        fun build(): ReadDataRequest<T> = ReadDataRequest(dataType, pageSize, pageToken, timeFilter)
    }
}
