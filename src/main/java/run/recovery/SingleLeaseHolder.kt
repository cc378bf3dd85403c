package run.recovery

/**
 * Single lease holder. Holds at most one claim at a time, each with a
 * monotonically increasing generation.
 */
class SingleLeaseHolder {
    private var generation: Long = 0L

    private var lease: RunRecoveryPresentationClaim? = null

    @Synchronized
    fun acquire(
        trackId: String,
        blocked: Boolean
    ): RunRecoveryPresentationClaim? {
        if (blocked) return null
        // If another claim exists, refuse.
        if (lease != null) return null
        // Generation advances only on a successful acquire: first claim gets 1, the next 2.
        lease = RunRecoveryPresentationClaim(
            trackId = trackId,
            token = ++generation
        )
        return lease
    }

    @Synchronized
    fun release(claim: RunRecoveryPresentationClaim): Boolean {
        // A claim not equal to the current lease returns false and leaves it held.
        if (lease != claim){ return false}
        lease = null;return true
    }
}
