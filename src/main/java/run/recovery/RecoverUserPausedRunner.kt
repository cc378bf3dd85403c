/*
 * Recovers a user-paused session while holding the session fence for this client session id and
 * track id. It passes the upload plan and display metadata through and does not request interval
 * cleanup.
 */
package run.recovery

import run.recovery.store.RunRecoverySession
import run.recovery.upload.RunRecoveryUploadPlan

internal suspend fun recoverUserPausedRunner(
    plan: RunRecoveryUploadPlan,
    displayMetadata: RunRecoveryDisplayMetadata,
    session: RunRecoverySession,
    accountIdentity: String,
    clientSessionId: String,
    trackId: String,
): RunRecoveryState {
    // The fence key and the recovery call both use the trackId parameter.
    return ApplicationRunActiveRecovery.runWithSessionFence(clientSessionId, trackId) {
        ApplicationRunActiveRecovery.recoverUserPausedSession(
            session,
            accountIdentity,
            clientSessionId,
            trackId,
            plan,
            displayMetadata,
            requestedIntervalCleanup = false
        )
    }
}
