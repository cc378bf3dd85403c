/*
 * Completes cleanup for a run whose recovery session is FINISHED, by claiming recovery ownership
 * and submitting the session's recovery action. repair takes the session from the live runtime
 * when it belongs to the current owner, and otherwise loads it through loadTerminal. It then
 * checks the session against the optional identity and spec before claiming, and maps every claim
 * and commit outcome to a CleanupResult.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.CommitOutcome
import com.dorbevo.sigma.run.recovery.runtime.RunClaimResult
import com.dorbevo.sigma.run.recovery.runtime.RunRuntimeRegistry
import run.recovery.store.RunRecoveryStore
import run.recovery.store.RunRecoverySession
import run.recovery.store.SessionState
import java.util.concurrent.CancellationException

internal class RunFinishedCleanupRepairer(
    private val sessionProvider: () -> RunRecoveryStore,
    private val recoveryStoreProvider: () -> RunRuntimeRegistry,
    private val stateProvider: () -> RunRuntimeRegistry?,
) {
    internal sealed interface LoadResult {
        data class Found(val session: RunRecoverySession) : LoadResult
        data object Absent : LoadResult
        data object Failed : LoadResult
    }

    /**
     * Cancellation is rethrown so coroutine cancellation propagates. Any other failure becomes
     * Failed rather than Absent, so callers can tell a read error apart from having no session.
     */
    suspend fun loadTerminal(): LoadResult = try {
        sessionProvider().loadRecoverableSession()?.let { session -> LoadResult.Found(session) } ?: LoadResult.Absent
    } catch (cancellation: CancellationException) {
        throw cancellation
    } catch (error: Throwable) {
        LoadResult.Failed
    }

    suspend fun repair(spec: AcquisitionSpec?, identity: String?): CleanupResult {
        val runtime = stateProvider()
        val owner = runtime?.currentOwnerKey
        val status = runtime?.currentStatus
        val durable = status?.durableSession ?: status?.session
        // Prefer the live runtime's session when it belongs to the current owner; otherwise load it from storage.
        val session = durable?.takeIf { found ->
            owner != null && found.clientSessionId == owner.clientSessionId
        } ?: when (val stored = loadTerminal()) {
            is LoadResult.Found -> stored.session
            LoadResult.Absent -> return CleanupResult.NO_WORK
            LoadResult.Failed -> return CleanupResult.BLOCKED
        }
        if (session.state != SessionState.FINISHED) return CleanupResult.NO_WORK
        val cleanupIdentity = AcquisitionSpec(session.clientSessionId, session.accountIdentity)
        // Both identity checks are optional: a null identity or a null spec skips that check, so
        // repair(null, null) accepts any finished session.
        if (identity != null && session.accountIdentity != identity) return CleanupResult.IDENTITY_MISMATCH
        if (spec != null && cleanupIdentity != spec) return CleanupResult.IDENTITY_MISMATCH
        val action = session.toRecoveryAction() ?: return CleanupResult.BLOCKED
        // Uses the live runtime when there is one, and falls back to the provider's registry
        // otherwise.
        val registry = runtime ?: recoveryStoreProvider()
        return when (registry.claimRecoveryOwner(cleanupIdentity)) {
            is RunClaimResult.Claimed -> when (registry.submitExpected(cleanupIdentity, action).result) {
                is CommitOutcome.Applied, is CommitOutcome.Duplicate -> CleanupResult.COMPLETED
                is CommitOutcome.Rejected, is CommitOutcome.Failed, is CommitOutcome.Recovery -> CleanupResult.BLOCKED
            }
            // When no owner can be claimed, cleanup counts as complete only if a fresh load finds
            // no recoverable session. A load failure, or a session still present, blocks.
            RunClaimResult.Unavailable -> if (loadTerminal() == LoadResult.Absent) CleanupResult.COMPLETED else CleanupResult.BLOCKED
            RunClaimResult.Rejected -> CleanupResult.IDENTITY_MISMATCH
            RunClaimResult.NotClaimed -> CleanupResult.BLOCKED
        }
    }
}
