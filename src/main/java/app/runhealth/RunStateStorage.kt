/*
 * Reads and writes the run-health durable state as Gson JSON under "durable_state" in the
 * "run_collection_health" key-value store. When that key is empty, the state is rebuilt from two
 * older keys, including a schema 1 to 2 checkpoint upgrade. Reads never throw: unreadable or
 * unsupported data yields an empty default state. RunHealthStore holds LOCK around each
 * read-modify-write.
 */
package app.runhealth

import app.storage.KeyValueStore
import com.google.gson.Gson
import com.google.gson.JsonObject

internal object RunStateStorage {
    /**
     * Created on first access, so the store is opened only when state is first read or saved.
     */
    val preferencesLazy = lazy { KeyValueStore.create("run_collection_health") }
    val GSON = Gson()
    val checkpointStore = StateFile(GSON)
    val LOCK = Any()

    fun readActiveRunState(): RunHealthDurableState {
        val prefs = preferencesLazy.value as KeyValueStore
        val rawCheckpoint = prefs.getString("active_run_health_checkpoint", "")
        // The current parser is tried first; the raw JSON is inspected for an older schema only
        // when that parser yields null.
        val activeCheckpoint = checkpointStore.parse(rawCheckpoint) ?: runCatching {
            if (rawCheckpoint.isNullOrBlank()) return@runCatching null
            val obj = GSON.fromJson(rawCheckpoint, JsonObject::class.java) ?: return@runCatching null
            // A schema 1 checkpoint is upgraded to schema 2 before parsing.
            if (obj["schemaVersion"]?.asInt == 1) {
                obj.addProperty("schemaVersion", 2)
                obj.addProperty("migratedFromSchemaVersion", 1)
                obj.addProperty("androidProcessId", 0)
                obj.addProperty("processName", "")
                obj.addProperty("retrospectiveTerminalReported", false)
                // The upgraded object is kept only if StateFile.isValid accepts it; any parse
                // error leaves the checkpoint null.
                GSON.fromJson(obj, RunRecord::class.java)?.takeIf { StateFile.isValid(it) }
            } else null
        }.getOrNull()
        // An outbox that is missing, unparsable or not schema 1 becomes a new empty outbox, never
        // null.
        val terminalOutbox = runCatching {
            GSON.fromJson(
            prefs.getString("pending_terminal_outbox", ""),
            RunHealthTerminalOutbox::class.java,
        )?.takeIf { it.schemaVersion == 1 }
        }.getOrNull() ?: RunHealthTerminalOutbox()
        return RunHealthDurableState(activeCheckpoint = activeCheckpoint, terminalOutbox = terminalOutbox)
    }

    fun readDurableState(): RunHealthDurableState =
        runCatching {
            val prefs = preferencesLazy.value as KeyValueStore
            val raw = prefs.getString("durable_state", "")
            // Once durable_state has been saved, the older keys are no longer read.
            if (raw.isNullOrBlank()) {
                readActiveRunState()
            } else {
                // Only schema 1 is accepted. The checkpoint is round-tripped through JSON into
                // checkpointStore.parse, the same parser the legacy path uses.
                GSON.fromJson(raw, RunHealthDurableState::class.java)?.takeIf { it.schemaVersion == 1 }?.let {
                    it.copy(
                        activeCheckpoint = it.activeCheckpoint?.let { checkpoint ->
                            checkpointStore.parse(GSON.toJson(checkpoint))
                        },
                        terminalOutbox = it.terminalOutbox.takeIf { outbox -> outbox.schemaVersion == 1 }
                            ?: RunHealthTerminalOutbox(),
                    )
                } ?: RunHealthDurableState()
            }
        }.getOrDefault(RunHealthDurableState())

    /**
     * Returns true when putString completed without throwing.
     */
    fun saveDurableState(state: RunHealthDurableState): Boolean = runCatching {
            (preferencesLazy.value as KeyValueStore).putString("durable_state", GSON.toJson(state))
        }.isSuccess

    /**
     * Joins session, note, process instance and Android process id, e.g. "s1|n1|p1|123".
     */
    fun runKey(record: RunRecord): String = "${record.runSessionId}|${record.noteId}|${record.processInstanceId}|${record.androidProcessId}"

    // Replaces any record of the same run and keeps only the newest eight.
    fun replaceRun(records: List<CapturedRunHealthCheckpoint>, nextRecord: CapturedRunHealthCheckpoint): List<CapturedRunHealthCheckpoint> {
        val key = runKey(nextRecord.frozen)
        // Example: eight stored runs plus a new run with a fresh key make nine, and takeLast(8)
        // drops the oldest. A repeated key is removed first, so the new record lands last.
        return (records.filterNot { runKey(it.frozen) == key } + nextRecord).takeLast(8)
    }
}
