package run.recovery

import run.recovery.store.RunRecoveryResetAuthorization
import java.util.concurrent.CancellationException

/**
 * A reset may proceed only when:
 * - the current fence has a non-blank account and session identity
 * - the fence's account identity matches the requested one
 * - the reset action reports no active track
 * - the fence is unchanged after the reset action
 */
class RunBlockedRecoveryResetCoordinator(
    val reset: () -> RunAccountSessionFence?,
    val resetAction: suspend () -> TrackState,
    val commitAction: suspend (RunRecoveryResetAuthorization, RunAccountSessionFence) -> Unit,
) {

    suspend fun reset(
        accountIdentity: String,
        explicitStartCommandId: String,
        coldRecoveryCommandId: String,
    ): RunResetOutcome {
        // A null fence leaves nothing to check against, so the reset is refused.
        val fence = reset() ?: return RunResetOutcome.Blocked

        val fenceAccountIdentity = fence.accountIdentity

        if (fenceAccountIdentity.isBlank()
        ) return RunResetOutcome.Blocked
        if (fence.sessionIdentity.isBlank()
        ) return RunResetOutcome.Blocked

        // account identity must match the identity associated with the fence
        if (fenceAccountIdentity != accountIdentity) return RunResetOutcome.Blocked

        // Cancellation is rethrown so coroutine cancellation propagates; any other failure becomes
        // Blocked instead of an exception.
        val resetOutcome = try {
            resetAction()
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            return RunResetOutcome.Blocked
        }

        if (resetOutcome != TrackState.NoActiveTrack) {
            return RunResetOutcome.Blocked
        }
        // The fence is read again after resetAction; any change while it ran blocks the commit.
        if (reset() != fence) {return RunResetOutcome.Blocked}

        // Commit gets the fence verified above; a failed commit also blocks, so Reset is returned
        // only after commit completes.
        try {commitAction(RunRecoveryResetAuthorization(
                    accountIdentity = accountIdentity,
                    explicitStartCommandId = explicitStartCommandId,
                    coldRecoveryCommandId = coldRecoveryCommandId
                ),fence)
        } catch (throwable: CancellationException) {
            throw throwable
        } catch (throwable: Throwable) {
            return RunResetOutcome.Blocked
        }

        return RunResetOutcome.Reset(
            RunBlockedRecoveryResetProof(
                accountFence = fence,
                explicitStartCommandId = explicitStartCommandId,
                coldRecoveryCommandId = coldRecoveryCommandId
            )
        )
    }
}
