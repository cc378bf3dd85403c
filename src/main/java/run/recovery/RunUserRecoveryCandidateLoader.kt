package run.recovery

import java.util.concurrent.CancellationException
import run.recovery.store.RunRecoveryStore

internal class RunUserRecoveryCandidateLoader(
    private val store: () -> RunRecoveryStore,
) {
    /**
     * Cancellation is rethrown so the coroutine still stops. Any other store failure becomes
     * Blocked, not NoCandidate.
     */
    suspend fun load(): CandidateState =
        try {
            store().loadActiveSession()?.let(CandidateState::Candidate) ?: CandidateState.NoCandidate
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (_: Throwable) {
            CandidateState.Blocked
        }
}
