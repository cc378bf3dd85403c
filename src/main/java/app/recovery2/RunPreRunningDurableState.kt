/*
 * Holds schema version 1, an optional active checkpoint and a terminal outbox.
 */
package app.recovery2

data class RunPreRunningDurableState(
    val schemaVersion: Int = 1,
    val activeCheckpoint: RunPreRunningCheckpoint? = null,
    val terminalOutbox: RunPreRunningTerminalOutbox = RunPreRunningTerminalOutbox(),
)
