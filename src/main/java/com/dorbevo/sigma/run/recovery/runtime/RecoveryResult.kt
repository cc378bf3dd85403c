package com.dorbevo.sigma.run.recovery.runtime

import app.track2.TrackHandle

/** Registry-level result of acquiring a run runtime. */
internal sealed interface RecoveryResult {
    /** Granted: the engine (new, or already held for the same reservation) with its shared handle. */
    data class GrantedResult(val engine: RunSessionEngine, val sharedHandle: TrackHandle) : RecoveryResult

    /** Conflict: another client session is current. */
    data class Conflict(val currentClientSessionId: String?) : RecoveryResult

    /**
     * Carries no data, unlike Conflict, which reports the current client session id.
     */
    object DeniedResult : RecoveryResult

    /** The slot is free; a probe that builds nothing reports this. */
    object Available : RecoveryResult
}
