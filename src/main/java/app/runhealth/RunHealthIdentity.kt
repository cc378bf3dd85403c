/*
 * Groups the owner, run session, note, launch mode, versions, scope and process details that
 * identify one run's health collection.
 */
package app.runhealth

data class RunHealthIdentity(
    val ownerUserId: String,
    val runSessionId: String,
    val noteId: String,
    val launchMode: String,
    val observabilityConfigVersion: String,
    val ruleVersion: String,
    val healthScope: String,
    val processInstanceId: String,
    val androidProcessId: Int,
    val processName: String,
)
