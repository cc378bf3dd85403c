package run.recovery.store

/**
 * Equality covers all four fields, so a different sourceGeneration makes a different owner.
 */
internal data class RunTerminalOwner(
    val clientSessionId: String,
    val accountIdentity: String,
    val trackId: String,
    val sourceGeneration: Long
)
