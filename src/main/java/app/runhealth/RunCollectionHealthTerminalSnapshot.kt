package app.runhealth

/**
 * Terminal view of a run. Every field is required here.
 */
data class RunCollectionHealthTerminalSnapshot(
    val ownerUserId: String,
    val noteId: String,
    val state: String,
    val healthScope: String,
    val ruleVersion: String,
    // Collection session the snapshot was taken for; null when the publisher did not know it.
    val runSessionId: String? = null,
)
