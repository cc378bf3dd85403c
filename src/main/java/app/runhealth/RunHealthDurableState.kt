/*
 * Persisted health state: schema version, optional active checkpoint and terminal outbox.
 */
package app.runhealth

data class RunHealthDurableState(
    val schemaVersion: Int = 1,
    val activeCheckpoint: RunRecord? = null,
    val terminalOutbox: RunHealthTerminalOutbox = RunHealthTerminalOutbox()
)
