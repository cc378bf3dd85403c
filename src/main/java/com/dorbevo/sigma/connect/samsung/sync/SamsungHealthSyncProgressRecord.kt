/*
 * Pairs a progress snapshot with the record keys already counted toward it.
 */
package com.dorbevo.sigma.connect.samsung.sync

data class SamsungHealthSyncProgressRecord(
    val snapshot: SyncProgressSnapshot,
    val uploadedRecordKeys: Set<String> = emptySet(),
)
