/*
 * Holds one sync progress state. Its JSON keys match those the progress store reads and writes,
 * and that store only accepts thirdDataType 12, the default here.
 */
package com.dorbevo.sigma.connect.samsung.sync

import com.google.gson.annotations.SerializedName

data class SyncProgressSnapshot(
    @SerializedName("thirdDataType")
    val thirdDataType: Int = 12,
    @SerializedName("status")
    val status: Int,
    @SerializedName("synCount")
    val synCount: Int,
    @SerializedName("sessionId")
    val sessionId: String? = null,
    @SerializedName("visible")
    val visible: Boolean = true,
) {
    /**
     * Prints under the label SamsungHealthSyncProgressSnapshot, not the class name.
     */
    override fun toString(): String =
        "SamsungHealthSyncProgressSnapshot(thirdDataType=$thirdDataType, status=$status, synCount=$synCount, " +
            "sessionId=$sessionId, visible=$visible)"
}
