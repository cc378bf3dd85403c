package app.recovery

/**
 * Keep raw identity before privacy projection.
 *
 * Equality uses the raw values; diagnostics log only hashes of them.
 */
data class RunRecoveryRawIdentity(
    val accountIdentity: String? = null,
    val trackId: String? = null,
    val clientSessionId: String? = null,
)
