/*
 * Retries a stopping run's terminal step from home. It fetches the unsettled sport data, checks it
 * against the expected track, and then handles either a server auto-end command or the original
 * stopping command. The account fence and the runtime's pending retry are checked again before any
 * command runs.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand.FinalizeServerAutoEnd
import com.dorbevo.sigma.run.recovery.runtime.RecoveryCommand.RecoverStopping
import com.dorbevo.sigma.run.recovery.runtime.CommitOutcome
import com.dorbevo.sigma.run.recovery.runtime.RunSessionBridge
import sport.data.SportDataRepository
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first

internal suspend fun retryTerminalFromHome(
    fence: RunAccountSessionFence,
    stopping: RecoverStopping,
    scope: RunSessionBridge,
    accountIdentity: String
): RunRecoveryState {
    // Any failure other than cancellation becomes a null response, which is still passed to the
    // mapper.
    val response = try {
        SportDataRepository().unsettledSportData().first()
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        null
    }
    // The fetch suspends, so the fence may have changed by now. A changed fence yields
    // IdentityMismatch.
    if (ApplicationRunActiveRecovery.currentFence() != fence) return RunRecoveryState.IdentityMismatch
    val jalveNor = RecoveryStateMapper.mapJalveNorResult(response)
    // Available goes on. Created goes on only when its track id equals the expected one. Any other
    // result is Blocked.
    when (jalveNor) {
        RecoveryResult.Available -> Unit
        is RecoveryResult.Created -> {
            val current = jalveNor as? RecoveryResult.Created
            if (current?.trackId != stopping.expectedTrackId) return RunRecoveryState.Blocked
        }

        else -> return RunRecoveryState.Blocked
    }
    // Available builds a finalize command whose id includes the session id. For example, session
    // "abc" gives "server-no-active:abc". Created replays the stopping command.
    val command = if (jalveNor == RecoveryResult.Available) {
        FinalizeServerAutoEnd(
            commandId = "server-no-active:${scope.store.clientSessionId}",
            accountIdentity = accountIdentity,
            expectedTrackId = stopping.expectedTrackId
        )
    } else {
        stopping
    }
    // The runtime's pending terminal retry must still be this same stopping command.
    if (scope.runtime.queryProcessTerminalRetry(scope.store, scope.engine) != stopping) return RunRecoveryState.Blocked
    // The fence is checked once more right before the command is handled.
    if (ApplicationRunActiveRecovery.currentFence() != fence) return RunRecoveryState.IdentityMismatch
    val result = scope.handle(command).result
    // Any outcome other than Rejected or Failed counts as Terminal.
    return if (result is CommitOutcome.Rejected || result is CommitOutcome.Failed)
        RunRecoveryState.Blocked else RunRecoveryState.Terminal
}
