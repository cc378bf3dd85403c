/*
 * Stand-in for the Samsung Health Data SDK (com.samsung.android.sdk.health.data, not served by any registry):
 * just the members the app calls. The Samsung Health service itself is a device app this host lacks.
 */
package com.samsung.android.sdk.health.data.request

/** Deletes points of one type by their uids. */
class DeleteDataRequest internal constructor(val dataType: DataType, val uids: List<String>) {
    class BasicBuilder(private val dataType: DataType) {
        private val uids = mutableListOf<String>()

        fun addUid(uid: String): BasicBuilder = apply { uids += uid }
        fun build(): DeleteDataRequest = DeleteDataRequest(dataType, uids.toList())
    }
}
