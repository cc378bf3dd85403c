/*
 * Describes a request to reserve a range starting at requestedStart for one session, tied to an
 * expected generation, revision, state and pending command id. Construction rejects blank
 * identifiers and starts below 1. Every instance carries the same fixed range size, and the
 * handwritten equals, hashCode and toString all cover the same ten values.
 */
package run.recovery.store

data class RunGpsBatchRangeReservation(
    val clientSessionId: String,
    val accountIdentity: String,
    val trackId: String,
    val expectedSourceGeneration: Long,
    val expectedRevision: Long,
    val expectedState: SessionState,
    val expectedPendingCommandId: String,
    val requestedStart: Int,
    val updatedAtMillis: Long
) {
    /**
     * Because this is fixed for every instance and sits outside the primary constructor, copy()
     * cannot change it and it gets no componentN function.
     */
    val rangeSize: Int = MAX_RANGE_SIZE

    /**
     * This runs on construction and on every copy(); a failing require throws
     * IllegalArgumentException, so no instance can hold a blank identifier or command id.
     */
    init {
        require(clientSessionId.isNotBlank())
        require(accountIdentity.isNotBlank())
        require(trackId.isNotBlank())
        require(expectedPendingCommandId.isNotBlank())
        // A start of 1 passes, while 0 or -5 throws.
        require(requestedStart > 0)
    }

    // rangeSize is not a constructor property, so these members are written out to include it.
    override fun hashCode(): Int {
        var result = clientSessionId.hashCode()
        result = 31 * result + accountIdentity.hashCode()
        result = 31 * result + trackId.hashCode()
        result = 31 * result + expectedSourceGeneration.hashCode()
        result = 31 * result + expectedRevision.hashCode()
        result = 31 * result + expectedState.hashCode()
        result = 31 * result + expectedPendingCommandId.hashCode()
        // Int fields are mixed in directly, while Long, String and enum fields go through
        // hashCode() first.
        result = 31 * result + requestedStart
        // Since rangeSize is always 10,000, it shifts every hash by the same amount and never
        // separates two instances.
        result = 31 * result + rangeSize
        result = 31 * result + updatedAtMillis.hashCode()
        return result
    }

    /**
     * Compares the same ten values that hashCode mixes, so equal instances always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RunGpsBatchRangeReservation) return false
        return clientSessionId == other.clientSessionId &&
            accountIdentity == other.accountIdentity &&
            trackId == other.trackId &&
            expectedSourceGeneration == other.expectedSourceGeneration &&
            expectedRevision == other.expectedRevision &&
            expectedState == other.expectedState &&
            expectedPendingCommandId == other.expectedPendingCommandId &&
            requestedStart == other.requestedStart &&
            rangeSize == other.rangeSize &&
            updatedAtMillis == other.updatedAtMillis
    }

    /**
     * Lists all ten values in the same order as equals, including the account identity.
     */
    override fun toString(): String =
        "RunGpsBatchRangeReservation(clientSessionId=" + clientSessionId +
            ", accountIdentity=" + accountIdentity +
            ", trackId=" + trackId +
            ", expectedSourceGeneration=" + expectedSourceGeneration +
            ", expectedRevision=" + expectedRevision +
            ", expectedState=" + expectedState +
            ", expectedPendingCommandId=" + expectedPendingCommandId +
            ", requestedStart=" + requestedStart +
            ", rangeSize=" + rangeSize +
            ", updatedAtMillis=" + updatedAtMillis + ")"

    private companion object {
        /**
         * Being private, the size can only be read through rangeSize.
         */
        const val MAX_RANGE_SIZE = 10_000
    }
}
