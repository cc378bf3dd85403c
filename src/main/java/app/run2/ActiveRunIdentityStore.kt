/*
 * Keeps a single active-run heartbeat checkpoint as JSON under one key-value entry, and exposes it
 * through read and compare-and-set. Both public calls take one lock that every instance shares, so
 * a read cannot slip between a compare-and-set's check and its write. Reading validates the stored
 * JSON and converts schema version 1 entries as it goes, so callers only ever get a complete
 * version 2 checkpoint or null.
 */
package app.run2

import com.google.gson.Gson
import java.util.UUID
import app.storage.KeyValueStore

class ActiveRunIdentityStore : SnapshotStore {
    private val gson = Gson()
    /**
     * The store is resolved on first use, not when the object is built.
     */
    private val store = lazy { KeyValueStore.getDefault() }
    override fun read(): RunBackgroundHeartbeatCheckpoint? {
        synchronized(lock) {
            return readStored()
        }
    }

    override fun compareAndSet(expected: RunBackgroundHeartbeatCheckpoint?, next: RunBackgroundHeartbeatCheckpoint?): Boolean {
        synchronized(lock) {
            // The check compares the parsed and validated value with data-class equality, so a
            // corrupt or invalid entry reads as null and matches an expected null.
            if (readStored() != expected) return false
            return runCatching {
                // A null next clears the entry, and an exception thrown while writing makes the
                // call return false.
                if (next == null) store.value.remove4("active_run_identity")
                else store.value.putString2("active_run_identity", gson.toJson(next))
                true
            }.getOrDefault(false)
        }
    }

    private fun readStored(): RunBackgroundHeartbeatCheckpoint? {
        return runCatching {
            val raw = store.value.getString("active_run_identity", "")
            // This is a non-local return, so a missing or blank entry yields null without any
            // parsing.
            if (raw.isBlank()) return null
            // Schema version 1 entries are converted from the legacy layout.
            val legacy = gson.fromJson(raw, LegacyRunBackgroundHeartbeatCheckpoint::class.java)
            if (legacy != null && legacy.schemaVersion == 1) {
                fromLegacy(legacy)
            } else {
                gson.fromJson(raw, RunBackgroundHeartbeatCheckpoint::class.java)
                    ?.takeIf {
                        // Any other version, any blank id or a stage that matches no
                        // RunSessionState wire value is dropped as null, and any exception while
                        // parsing or checking also ends up as null through runCatching.
                        it.schemaVersion == 2 && !it.ownerUserId.isBlank() && !it.runSessionId.isBlank() &&
                            !it.noteId.isBlank() && !it.sessionGenerationId.isBlank() &&
                            RunSessionState.values().any { stage -> stage.wireValue == it.flowStage }
                    }
            }
        }.getOrNull()
    }

    private companion object {
        /**
         * The lock lives in the companion object, so all instances synchronize on the same
         * monitor.
         */
        private val lock = Any()
        fun fromLegacy(g: LegacyRunBackgroundHeartbeatCheckpoint): RunBackgroundHeartbeatCheckpoint? {
            val owner = g.ownerUserId?.takeUnless { it.isBlank() } ?: return null
            val run = g.runSessionId?.takeUnless { it.isBlank() } ?: return null
            val note = g.noteId?.takeUnless { it.isBlank() } ?: return null
            val stage = g.flowStage?.takeIf { value -> RunSessionState.values().any { it.wireValue == value } } ?: return null
            return RunBackgroundHeartbeatCheckpoint(
                ownerUserId = owner, runSessionId = run, noteId = note, flowStage = stage,
                sessionGenerationId = "legacy-heartbeat-session-${UUID.nameUUIDFromBytes("$owner|$run|$note".toByteArray(Charsets.UTF_8))}"
            )
        }
    }
}
