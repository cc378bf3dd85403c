/*
 * Versioned list of captured checkpoints; copyWithEntries replaces the entries and keeps
 * schemaVersion.
 */
package app.runhealth

data class RunHealthTerminalOutbox(val schemaVersion: Int = 1, val entries: List<CapturedRunHealthCheckpoint> = emptyList()) {
    fun copyWithEntries(entries: List<CapturedRunHealthCheckpoint>) = RunHealthTerminalOutbox(schemaVersion, entries)
}
