package com.dorbevo.sigma.connect.samsung.sync

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Progress tracker for Samsung Health sync.
 *
 * Every written record is stored in [SamsungProgressStore] and its snapshot is then passed to
 * [SyncStateListener.onStateChanged]. Only snapshots that are visible, carry a session id and have
 * status 0 or 10 can be resumed or changed.
 */
class SyncProgressTracker(
    userId: String,
    private val store: SamsungProgressStore,
    private val dispatcher: SyncStateListener,
) : SamsungHealthConnection {

    private val sessionIdFactory: () -> String = { UUID.randomUUID().toString() }

    /**
     * This runs before the lock initializer, so a blank id fails before any map entry is created.
     */
    init {
        require(!userId.isBlank()) { "userId must not be blank" }
    }

    /**
     * Lock shared by all trackers of the same user, so read-modify-write steps do not race.
     */
    private val lock: Any = sessionLocks.getOrPut(userId) { Any() }

    /**
     * Returns the stored snapshot if it can be resumed and sends it to the listener again.
     * Otherwise starts a new visible session with status 0 and a fresh session id.
     */
    override fun readSyncState(): SyncProgressSnapshot {
        synchronized(lock) {
            val existing = store.read()
            // A resumable snapshot is sent again, not rewritten, so its count and keys are kept.
            // Any other record, including a disconnected one, is replaced with empty uploaded
            // keys.
            return if (existing != null && existing.snapshot.isResumable()) {
                runCatching { dispatcher.onStateChanged(existing.snapshot) }
                existing.snapshot
            } else {
                val sessionId = sessionIdFactory()
                // A blank id would make the new session non-resumable as soon as it was saved.
                require(!sessionId.isBlank()) { "sessionId must not be blank" }
                val fresh = SyncProgressSnapshot(
                    status = 0,
                    synCount = 0,
                    visible = true,
                    sessionId = sessionId,
                )
                saveRecord(SamsungHealthSyncProgressRecord(snapshot = fresh))
                fresh
            }
        }
    }

    /** Moves a resumable session to status 20. */
    override fun requestAuthorization(sessionId: String) {
        synchronized(lock) {
            val existing = findRecord(sessionId)
            // Status 20 is not resumable. After this, findRecord rejects the session id until
            // readSyncState starts a new session.
            existing?.let { record ->
                val next = record.snapshot.copy(status = 20)
                saveRecord(SamsungHealthSyncProgressRecord(snapshot = next, uploadedRecordKeys = record.uploadedRecordKeys))
            }
        }
    }

    /** Moves a resumable session to status 10; an unchanged snapshot is only sent to the listener again. */
    override fun requestSync(sessionId: String) {
        synchronized(lock) {
            val existing = findRecord(sessionId)
            existing?.let { record ->
                val next = record.snapshot.copy(status = 10)
                // When the snapshot is already at status 10, the listener is notified but the
                // store is not written.
                if (next == record.snapshot) {
                    runCatching { dispatcher.onStateChanged(next) }
                } else {
                    saveRecord(SamsungHealthSyncProgressRecord(snapshot = next, uploadedRecordKeys = record.uploadedRecordKeys))
                }
            }
        }
    }

    /**
     * Counts an uploaded record once: sets status 10 and increments the count.
     *
     * A key that was already recorded leaves the snapshot unchanged.
     */
    override fun sendEvent(sessionId: String, eventId: String) {
        synchronized(lock) {
            if (eventId.isBlank()) return
            // Unknown or non-resumable sessions are ignored.
            val existing = findRecord(sessionId) ?: return
            // Duplicate keys return early, so retried uploads do not inflate synCount. Example:
            // keys {a} and event b give count 1 to 2; event a again changes nothing.
            if (existing.uploadedRecordKeys.contains(eventId)) return

            // Copies into a new set so the stored record's set is never mutated. Insertion order
            // is kept.
            val uploadedRecordKeys = LinkedHashSet(existing.uploadedRecordKeys)
            uploadedRecordKeys.add(eventId)
            val nextSnapshot = existing.snapshot.copy(
                status = 10,
                synCount = existing.snapshot.synCount + 1,
            )
            saveRecord(
                SamsungHealthSyncProgressRecord(
                    snapshot = nextSnapshot,
                    uploadedRecordKeys = uploadedRecordKeys,
                ),
            )
        }
    }

    /**
     * Sets status 25 and clears the session id. The count, visibility and uploaded keys are kept.
     */
    override fun disconnect() {
        synchronized(lock) {
            val existing = store.read()
            // When nothing is stored, a record with count 0 is written. A later readSyncState then
            // starts a fresh session.
            val baseSnapshot = existing?.snapshot ?: SyncProgressSnapshot(
                status = 25,
                synCount = 0,
                sessionId = null,
            )
            val cleared = baseSnapshot.copy(status = 25, sessionId = null)
            // Keeps the earlier uploaded keys. With no stored record the keys are empty.
            val record = existing ?: SamsungHealthSyncProgressRecord(snapshot = cleared)
            saveRecord(SamsungHealthSyncProgressRecord(snapshot = cleared, uploadedRecordKeys = record.uploadedRecordKeys))
        }
    }

    /** Returns the stored record only if it belongs to [sessionId] and can be resumed. */
    private fun findRecord(sessionId: String): SamsungHealthSyncProgressRecord? {
        if (sessionId.isBlank()) return null
        return store.read()?.takeIf { record ->
            record.snapshot.sessionId == sessionId && record.snapshot.isResumable()
        }
    }

    /**
     * Writes the record first, then passes its snapshot to the listener; listener failures are ignored.
     */
    private fun saveRecord(record: SamsungHealthSyncProgressRecord) {
        // The store is written before the listener runs, so listeners only see persisted states,
        // and a throwing listener cannot undo the write.
        store.write(record)
        runCatching { dispatcher.onStateChanged(record.snapshot) }
    }

    /**
     * Hidden snapshots, status 20 and status 25 are not resumable.
     */
    private fun SyncProgressSnapshot.isResumable(): Boolean =
        visible && !sessionId.isNullOrBlank() &&
            (status == 0 || status == 10)

    private companion object {
        // One lock object per user id for the whole process. Entries are never removed.
        @JvmField val sessionLocks = ConcurrentHashMap<String, Any>()
    }
}
