/*
 * Persists one Samsung Health sync progress record per user as a JSON string, in a key-value store
 * named from a fixed prefix plus the user id. write serializes a SamsungHealthSyncProgressRecord
 * through the private StoredProgress shape without any checks. read parses it back and returns
 * null for anything missing, malformed or outside the accepted values.
 */
package com.dorbevo.sigma.connect.samsung.sync

import app.storage.KeyValueStore
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class SamsungProgressStore(userId: String) : SyncStore {
    private val gson = Gson()
    private val store: KeyValueStore

    init {
        // A blank id fails here with IllegalArgumentException, so the store name is never the bare
        // prefix.
        require(!userId.isBlank()) { "userId must not be blank" }
        store = KeyValueStore.create("${KEY_PREFIX}$userId")
    }

    override fun read(): SamsungHealthSyncProgressRecord? {
        // A missing key gives the empty default, so a store that was never written yields null
        // rather than a parse error.
        val raw = store.getString(KEY_PROGRESS, "").takeIf { !it.isBlank() } ?: return null
        // Malformed JSON is caught and also yields null.
        val stored = runCatching { gson.fromJson(raw, StoredProgress::class.java) }.getOrNull() ?: return null
        val status = stored.status ?: return null
        val synCount = stored.synCount ?: return null
        val visible = stored.visible ?: return null
        // Example: status 15, synCount -1 or sessionId "  " each rejects the whole record. write
        // applies none of these checks, so such a record is stored but reads back as null.
        if (
            stored.thirdDataType != 12 ||
            status !in VALID_STATUSES ||
            synCount < 0 ||
            (stored.sessionId != null && stored.sessionId.isBlank())
        ) {
            return null
        }
        return SamsungHealthSyncProgressRecord(
            snapshot = SyncProgressSnapshot(
                status = status,
                synCount = synCount,
                visible = visible,
                sessionId = stored.sessionId,
            ),
            uploadedRecordKeys = stored.uploadedRecordKeys.orEmpty(),
        )
    }

    override fun write(progress: SamsungHealthSyncProgressRecord) {
        val snapshot = progress.snapshot
        store.putString(
            KEY_PROGRESS,
            gson.toJson(
                StoredProgress(
                    thirdDataType = snapshot.thirdDataType,
                    status = snapshot.status,
                    synCount = snapshot.synCount,
                    sessionId = snapshot.sessionId,
                    visible = snapshot.visible,
                    uploadedRecordKeys = progress.uploadedRecordKeys,
                ),
            ),
        )
    }

    /**
     * Every field is nullable, so a partial JSON object parses with nulls, which read then
     * rejects.
     */
    private data class StoredProgress(
        @SerializedName("thirdDataType")
        val thirdDataType: Int? = null,
        @SerializedName("status")
        val status: Int? = null,
        @SerializedName("synCount")
        val synCount: Int? = null,
        @SerializedName("sessionId")
        val sessionId: String? = null,
        @SerializedName("visible")
        val visible: Boolean? = null,
        @SerializedName("uploadedRecordKeys")
        val uploadedRecordKeys: Set<String>? = null,
    )

    private companion object {
        private const val KEY_PREFIX = "samsung_health_sync_progress_"

        private const val KEY_PROGRESS = "progress"

        private val VALID_STATUSES = setOf(0, 10, 20, 25)
    }
}
