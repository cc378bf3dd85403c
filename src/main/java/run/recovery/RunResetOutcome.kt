package run.recovery

/** Outcome of a blocked recovery reset. */
sealed interface RunResetOutcome {
    data class Reset(val proof: RunBlockedRecoveryResetProof) : RunResetOutcome
    /**
     * Blocked carries no reason; every refusal path returns this one object.
     */
    data object Blocked : RunResetOutcome
}
