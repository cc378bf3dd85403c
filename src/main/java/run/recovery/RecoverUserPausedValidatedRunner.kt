/*
 * Recovers a validated session while holding the session fence for its client session id.
 */
package run.recovery

import run.recovery.store.RunRecoverySession

internal suspend fun recoverUserPausedValidatedRunner(
    session: RunRecoverySession,
    clientSessionId: String,
    trackId: String,
): RunRecoveryState {
    // The fence is keyed by session.trackId, while recoverValidatedSession receives the trackId
    // parameter.
    return ApplicationRunActiveRecovery.runWithSessionFence(clientSessionId, session.trackId) {
        ApplicationRunActiveRecovery.recoverValidatedSession(
            trackId,
            clientSessionId,
            session
        )
    }
}
