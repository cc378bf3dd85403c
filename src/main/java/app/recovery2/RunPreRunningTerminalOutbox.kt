/*
 * Holds a schema version and captured pre-running checkpoints; RunStateStore treats any version
 * but 1 as an empty outbox.
 */
package app.recovery2

data class RunPreRunningTerminalOutbox(
    val schemaVersion: Int = 1,
    val entries: List<CapturedRunPreRunningCheckpoint> = emptyList(),
) {
    /**
     * Replaces the list and keeps the current schema version.
     */
    fun withEntries(entries: List<CapturedRunPreRunningCheckpoint>): RunPreRunningTerminalOutbox =
        copy(schemaVersion = schemaVersion, entries = entries)
}
