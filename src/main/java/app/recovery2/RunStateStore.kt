/*
 * Saves and restores the pre-running durable state as JSON in the default key-value store. Loading
 * prefers the combined durable_state key and falls back to the separate checkpoint and outbox keys
 * when that key is blank. A wrong schema version or a thrown error gives an empty default state.
 * replaceEntry keeps the outbox list free of duplicate keys and at most eight long.
 */
package app.recovery2

import app.storage.KeyValueStore
import com.google.gson.Gson

object RunStateStore {
    private val gson = Gson()
    /**
     * The codec wraps the same Gson instance, which loadDurableState uses to re-serialise
     * checkpoints for it.
     */
    private val codec = TransitionMessageParser(gson)
    /**
     * Lazy, so the store is not opened until the first read or write.
     */
    private val preferences = lazy {
        KeyValueStore.getDefault()
    }
    internal val lock = Any()
    /**
     * True only when serialising and putString2 both return without throwing; any error is
     * swallowed into false.
     */
    fun processInBackground(snapshot: RunPreRunningDurableState): Boolean =
        runCatching {
            preferences.value.putString2("durable_state", gson.toJson(snapshot))
        }.isSuccess

    fun loadDurableState(): RunPreRunningDurableState {
        return try {
            val json = preferences.value.getString("durable_state", "")
            if (!json.isBlank()) {
                // Any schema version other than 1 gives the empty default state.
                val restored = gson.fromJson(json, RunPreRunningDurableState::class.java)
                    ?.takeIf { it.schemaVersion == 1 }
                if (restored != null) {
                    // The checkpoint is turned back into JSON and parsed by the codec, so it goes
                    // through the same parser as the separate-key path. A nested outbox with
                    // another version becomes empty.
                    return restored.copy(
                        activeCheckpoint = restored.activeCheckpoint
                            ?.let { codec.gson.toJson(it) }
                            ?.let(codec::parse),
                        terminalOutbox = restored.terminalOutbox.takeIf { it.schemaVersion == 1 }
                            ?: RunPreRunningTerminalOutbox(),
                    )
                }
                RunPreRunningDurableState()
            } else {
                loadPreRunningState()
            }
        } catch (e: Throwable) {
            RunPreRunningDurableState()
        }
    }

    /**
     * A failing or wrongly versioned outbox becomes empty on its own, but a codec.parse error is
     * not caught here.
     */
    fun loadPreRunningState(): RunPreRunningDurableState {
        val active = codec.parse(preferences.value.getString("active_pre_running_checkpoint", ""))
        val outbox = runCatching {
            gson.fromJson(
                preferences.value.getString("pending_terminal_outbox", ""),
                RunPreRunningTerminalOutbox::class.java,
            )?.takeIf { it.schemaVersion == 1 }
                ?: RunPreRunningTerminalOutbox()
        }.getOrElse {
            RunPreRunningTerminalOutbox()
        }
        return RunPreRunningDurableState(
            activeCheckpoint = active,
            terminalOutbox = outbox,
        )
    }

    /**
     * Session "s1", token "t1" and instance "p1" give "s1|t1|p1".
     */
    fun checkpointKey(checkpoint: RunPreRunningCheckpoint): String =
        "${checkpoint.runSessionId}|${checkpoint.attemptToken}|${checkpoint.processInstanceId}"

    /**
     * Drops any entry with the same key, appends the new one at the end and keeps the last eight.
     * A ninth distinct key evicts the oldest; a repeated key moves to the end with the size
     * unchanged.
     */
    fun replaceEntry(
        entries: List<CapturedRunPreRunningCheckpoint>,
        entry: CapturedRunPreRunningCheckpoint,
    ): List<CapturedRunPreRunningCheckpoint> {
        val key = checkpointKey(entry.frozen)
        return entries
            .filterNot { checkpointKey(it.frozen) == key }
            .plus(entry)
            .takeLast(8)
    }
}
