package run.recovery

import com.dorbevo.sigma.run.recovery.persistence.RecoverySession

internal suspend fun recoverUserPausedValidatedRunner(
    session: RecoverySession,
    clientSessionId: String,
    trackId: String,
): RunRecoveryState {
    // The fence is keyed by the session's own track id, while recovery receives the trackId
    // argument.
    return ApplicationRunActiveRecovery.runWithSessionFence(clientSessionId, session.trackId) {
        ApplicationRunActiveRecovery.recoverValidatedSession(
            trackId,
            clientSessionId,
            session
        )
    }
}
