/*
 * Holds a health scope string together with a rule version string.
 */
package app.runhealth

data class RunCollectionHealthContract(
    val healthScope: String,
    val ruleVersion: String,
)
