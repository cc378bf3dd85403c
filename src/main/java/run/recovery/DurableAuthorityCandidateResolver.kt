/*
 * Turns a CANDIDATE session status into a definite one by checking the recovery store against the
 * durable authority store. Any other status is returned unchanged.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.persistence.AndroidAtomicRunDurableNewAuthorityStore
import java.util.concurrent.CancellationException
import run.recovery.store.SessionStatus

internal class DurableAuthorityCandidateResolver {
    suspend fun resolve(): SessionStatus {
        val status = ApplicationRunActiveRecovery.sessionStatus()
        if (status != SessionStatus.CANDIDATE) return status
        val authoritative = try {
            // A stored active session means ACTIVE and none means INACTIVE. A load failure other
            // than cancellation gives BLOCKED.
            if (ApplicationRunActiveRecovery.runRecoveryStore().loadActiveSession() == null) {
                SessionStatus.INACTIVE
            } else {
                SessionStatus.ACTIVE
            }
        } catch (error: CancellationException) {
            throw error
        } catch (ignored: Throwable) {
            return SessionStatus.BLOCKED
        }
        // The authority store's status is kept only if it equals the store-derived value, so
        // ACTIVE against INACTIVE gives BLOCKED. A failed cast or read also gives BLOCKED.
        return runCatching {
            (ApplicationRunActiveRecovery.authorityStore() as AndroidAtomicRunDurableNewAuthorityStore)
                .currentStatus()
                .takeIf { it == authoritative }
                ?: SessionStatus.BLOCKED
        }.getOrElse { error ->
            if (error is CancellationException) throw error
            SessionStatus.BLOCKED
        }
    }
}
