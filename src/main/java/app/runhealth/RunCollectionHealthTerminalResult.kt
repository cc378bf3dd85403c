/*
 * Holds a terminal health status with an optional health scope and rule version.
 */
package app.runhealth

data class RunCollectionHealthTerminalResult(
    val status: String,
    val healthScope: String?,
    val ruleVersion: String?,
)
