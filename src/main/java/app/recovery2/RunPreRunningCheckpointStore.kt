package app.recovery2

/**
 * The active pre-running checkpoint in the durable state. Each step holds RunStateStore.lock and
 * rewrites the whole state, so a read-compare-write never interleaves with another.
 */
internal class RunPreRunningCheckpointStore {
    fun read(): RunPreRunningCheckpoint? = synchronized(RunStateStore.lock) {
        RunStateStore.loadDurableState().activeCheckpoint
    }

    /**
     * Clears the checkpoint only while it still equals expected; returns whether the save
     * succeeded.
     */
    fun delete(expected: RunPreRunningCheckpoint): Boolean = synchronized(RunStateStore.lock) {
        val state = RunStateStore.loadDurableState()
        if (state.activeCheckpoint != expected) return@synchronized false
        RunStateStore.processInBackground(state.copy(activeCheckpoint = null))
    }

    /**
     * Compare-and-swap: replaces the checkpoint only while it still equals expected (null: none
 * stored).
     */
    fun replace(expected: RunPreRunningCheckpoint?, replacement: RunPreRunningCheckpoint): Boolean =
        synchronized(RunStateStore.lock) {
            val state = RunStateStore.loadDurableState()
            if (state.activeCheckpoint != expected) return@synchronized false
            RunStateStore.processInBackground(state.copy(activeCheckpoint = replacement))
        }

    /**
     * Compare-and-swap that also queues [archived] in the terminal outbox, in one save; a
     * mismatch changes nothing.
     */
    fun replace(expected: RunPreRunningCheckpoint?, replacement: RunPreRunningCheckpoint, archived: CapturedRunPreRunningCheckpoint): Boolean =
        synchronized(RunStateStore.lock) {
            val state = RunStateStore.loadDurableState()
            if (state.activeCheckpoint != expected) return@synchronized false
            val outbox = state.terminalOutbox.withEntries(RunStateStore.replaceEntry(state.terminalOutbox.entries, archived))
            RunStateStore.processInBackground(state.copy(activeCheckpoint = replacement, terminalOutbox = outbox))
        }
}
