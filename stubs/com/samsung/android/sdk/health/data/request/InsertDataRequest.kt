/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.request

import com.samsung.android.sdk.health.data.data.DataPoint

/** Inserts points of one type. */
class InsertDataRequest<T : DataPoint> internal constructor(val dataType: DataType, val dataList: List<T>) {
    class BasicBuilder<T : DataPoint>(private val dataType: DataType) {
        private val dataList = mutableListOf<T>()

        fun addData(data: T): BasicBuilder<T> = apply { dataList += data }
        fun build(): InsertDataRequest<T> = InsertDataRequest(dataType, dataList.toList())
    }
}
