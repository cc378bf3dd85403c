package app.runhealth

/**
 * Published contract for the active run, keyed by owner and note.
 */
data class RunCollectionHealthContractSnapshot(
    val ownerUserId: String,
    val noteId: String,
    val healthScope: String,
    val ruleVersion: String,
    // Collection session the contract was published for; null when the publisher did not know it.
    val runSessionId: String? = null,
)
