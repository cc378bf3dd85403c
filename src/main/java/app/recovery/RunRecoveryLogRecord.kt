/*
 * Pairs an event name with its fields as a string-to-string map.
 */
package app.recovery

data class RunRecoveryLogRecord(
    val eventName: String,
    val fields: Map<String, String>
)
