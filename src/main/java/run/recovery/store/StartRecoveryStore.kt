package run.recovery.store

/**
 * Keeps the START sidecars of a run: the bind-uncertain evidence and the start-requested fence.
 */
interface StartRecoveryStore {
    fun read(): RunStartBindUncertainEvidence?

    fun readStartRequested(): RunStartRequestedFence?

    // Clears the sidecars only while the stored fence still equals the given one.
    fun clearIfMatches(fence: RunStartRequestedFence): Boolean
}
