/*
 * Loads a recovery session for the current account: the active session when no spec is given,
 * otherwise the session named by spec.clientSessionId. Any candidate that belongs to another
 * account is discarded.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import run.recovery.store.RunRecoverySession
import run.recovery.store.RunRecoveryStore

class OwnerFencedRunRecoveryCandidateReader(
    private val repositoryProvider: () -> RunRecoveryStore,
    private val runIdProvider: () -> String,
) : RecoveryExecutor {
    override suspend fun recover(spec: AcquisitionSpec?): RunRecoverySession? {
        val accountIdentity = runIdProvider()
        // Since && binds tighter than ||, this returns null for a blank account or for a spec
        // whose account differs from the current one.
        if (accountIdentity.isBlank() || spec != null && spec.accountIdentity != accountIdentity) {
            return null
        }
        val repository = repositoryProvider()
        val candidate = if (spec == null) {
            repository.loadActiveSession()
        } else {
            repository.loadSessionById(spec.clientSessionId)
        }
        // A loaded session is returned only for the current account and, with a spec, only when
        // clientSessionId equals spec.clientSessionId.
        return candidate?.takeIf { session ->
            session.accountIdentity == accountIdentity &&
                (
                    spec == null ||
                        session.clientSessionId == spec.clientSessionId &&
                        session.accountIdentity == spec.accountIdentity
                    )
        }
    }
}
