package run.recovery.store

/**
 * Equality covers all four fields, so a different sourceGeneration makes a different owner.
 */
data class RunTerminalOwner(
    val clientSessionId: String,
    val accountIdentity: String,
    val trackId: String,
    val sourceGeneration: Long
)

/** A session belongs to a terminal owner when all four of the owner's fields match it. */
internal fun RunRecoverySession.matchesOwner(owner: RunTerminalOwner): Boolean =
    clientSessionId == owner.clientSessionId &&
        accountIdentity == owner.accountIdentity &&
        trackId == owner.trackId &&
        sourceGeneration == owner.sourceGeneration
