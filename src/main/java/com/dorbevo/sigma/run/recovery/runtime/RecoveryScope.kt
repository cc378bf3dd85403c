package com.dorbevo.sigma.run.recovery.runtime

/**
 * The token of one recovery attempt, taken at the session generation it acts on. Slots compare
 * tokens by identity, so each attempt gets its own instance.
 */
class RecoveryScope(
    val incidentGeneration: RunRecoveryIncidentGeneration,
) {
    // The track the attempt recovers is the one of its generation.
    val trackId: String
        get() = incidentGeneration.trackId
}
