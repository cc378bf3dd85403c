/*
 * Resolves a persisted run-start fence whose track binding is uncertain, deciding from stored
 * records and the live track state whether the fence can be cleared. reconcile reads the fence and
 * any bind-uncertain evidence, requires them to agree, then probes the tracker. With no active
 * track the fence is cleared at once. With an active track it builds evidence carrying that track
 * id, rebinds, and asks the confirmer before clearing. Errors and mismatches yield
 * EvidenceBlocked, while cancellation is rethrown.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import run.recovery.store.StartRecoveryStore
import run.recovery.store.RunStartBindUncertainEvidence
import run.recovery.store.RunStartRequestedFence
import java.util.concurrent.CancellationException

internal class RunStartBindUncertainReconciler(
    private val recordSource: StartRecoveryStore,
    private val probe: suspend () -> TrackState,
    private val rebind: suspend (AcquisitionSpec) -> Boolean,
    private val confirmer: suspend (RunStartBindUncertainEvidence, AcquisitionSpec) -> Boolean,
    private val errorReporter: (Throwable) -> Unit,
) {
    /**
     * Clears the stored fence only if it still matches the one read earlier. A mismatch or an
     * exception blocks, and the report call is wrapped in runCatching so a failing reporter cannot
     * escape.
     */
    private fun tryBind(fence: RunStartRequestedFence): EvidenceResult =
        try {
            if (recordSource.clearIfMatches(fence)) EvidenceResult.EvidenceResolved.INSTANCE else EvidenceResult.EvidenceBlocked.INSTANCE
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            runCatching { errorReporter(error) }
            EvidenceResult.EvidenceBlocked.INSTANCE
        }

    suspend fun reconcile(accountIdentity: String): EvidenceResult {
        // Fail closed: errors reading the persisted fence are reported and block.
        val requested = try {
            recordSource.readStartRequested()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            runCatching { errorReporter(error) }
            return EvidenceResult.EvidenceBlocked.INSTANCE
        }
        // Failures here are held in a Result rather than returned, so the check below can tell a
        // clean empty read from a failed one.
        val evidenceResult = try {
            Result.success(recordSource.read())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            Result.failure(error)
        }
        val evidence = evidenceResult.getOrNull()
        // Without a fence, only a successful read that found no evidence means there is nothing to
        // do. Orphan evidence or a read error blocks, and only the error is reported.
        if (requested == null) {
            if (evidence == null && evidenceResult.isSuccess) return EvidenceResult.EvidenceNoEvidence.INSTANCE
            evidenceResult.exceptionOrNull()?.let { error -> runCatching { errorReporter(error) } }
            return EvidenceResult.EvidenceBlocked.INSTANCE
        }
        if (accountIdentity != requested.accountIdentity) return EvidenceResult.EvidenceBlocked.INSTANCE
        // Stored evidence must match the fence on all five identifying fields. Its track id is
        // checked later against the live track, and its command id is carried over unchanged.
        if (evidence != null && (
                evidence.incidentId != requested.incidentId ||
                    evidence.requestAttemptId != requested.requestAttemptId ||
                    evidence.clientSessionId != requested.clientSessionId ||
                    evidence.accountIdentity != accountIdentity ||
                    evidence.sportType != requested.sportType
                )
        ) return EvidenceResult.EvidenceBlocked.INSTANCE

        // Probe failures block without being reported, unlike the store read failures above.
        val trackId = when (val state = try {
            probe()
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Throwable) {
            return EvidenceResult.EvidenceBlocked.INSTANCE
        }) {
            is TrackState.ActiveTrack -> {
                val trackId = state.trackId
                if (trackId.isNullOrBlank()) {
                    return@reconcile EvidenceResult.EvidenceBlocked.INSTANCE
                }
                // A recorded, non-blank track id must match the active track.
                if (
                    evidence?.trackId != null &&
                    evidence.trackId.isNotBlank() &&
                    trackId != evidence.trackId
                ) {
                    return@reconcile EvidenceResult.EvidenceBlocked.INSTANCE
                }
                trackId
            }

            // With no active track, or a settled one, nothing needs rebinding, so the fence is
            // cleared directly.
            TrackState.NoActiveTrack,
            is TrackState.SettledTrack,
            -> return tryBind(requested)

            TrackState.UnknownTrack -> return@reconcile EvidenceResult.EvidenceBlocked.INSTANCE
        }

        // Evidence fields win when present, but the track id always comes from the probe. Without
        // evidence the command id is synthesized, so clientSessionId s1 gives prepare:s1.
        val reconciled = if (evidence != null) {
            RunStartBindUncertainEvidence(
                incidentId = evidence.incidentId,
                requestAttemptId = evidence.requestAttemptId,
                clientSessionId = evidence.clientSessionId,
                accountIdentity = evidence.accountIdentity,
                trackId = trackId,
                commandId = evidence.commandId,
                sportType = evidence.sportType,
            )
        } else {
            RunStartBindUncertainEvidence(
                incidentId = requested.incidentId,
                requestAttemptId = requested.requestAttemptId,
                clientSessionId = requested.clientSessionId,
                accountIdentity = requested.accountIdentity,
                trackId = trackId,
                commandId = "prepare:${requested.clientSessionId}",
                sportType = requested.sportType,
            )
        }
        val spec = AcquisitionSpec(reconciled.clientSessionId, reconciled.accountIdentity)
        // A false result and an exception from rebind both block, and neither clears the fence.
        if (!try {
                rebind(spec)
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (error: Throwable) {
                return EvidenceResult.EvidenceBlocked.INSTANCE
            }
        ) {
            return EvidenceResult.EvidenceBlocked.INSTANCE
        }
        // The fence is cleared only after the confirmer accepts the reconciled evidence. An
        // exception from confirmer is not caught here and propagates to the caller.
        if (!confirmer(reconciled, spec)) return EvidenceResult.EvidenceBlocked.INSTANCE
        return tryBind(requested)
    }
}
