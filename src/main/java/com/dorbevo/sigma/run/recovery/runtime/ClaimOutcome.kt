package com.dorbevo.sigma.run.recovery.runtime

/** Result of applying a claim result. */
internal sealed interface ClaimOutcome {
    /** The result matched; carries the operational projection. */
    data class Matching(val operational: RunOperationalProjection) : ClaimOutcome

    /**
     * Pending and NoMatch carry no projection; only Matching provides one.
     */
    object Pending : ClaimOutcome

    object NoMatch : ClaimOutcome
}
