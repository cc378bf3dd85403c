package app.runhealth

data class RunHealthTerminalOutbox(val schemaVersion: Int = 1, val entries: List<RunHealthTerminalOutboxEntry> = emptyList()) {
    /**
     * Keeps the schema version; only the entry list is replaced.
     */
    fun copyWithEntries(entries: List<RunHealthTerminalOutboxEntry>) = RunHealthTerminalOutbox(schemaVersion, entries)
}
