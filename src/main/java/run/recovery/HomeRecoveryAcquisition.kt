/*
 * Runs an acquisition and turns its resulting state into an incident outcome for the home route.
 * The state picks the status and the deferred home step. A stored session that matches the owner
 * supplies the fallback track id and the terminal revision, state and generation.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.RunRecoveryIncidentGeneration
import app.log.AppLog

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.recovery.runtime.RecoveryScope
import java.util.concurrent.CancellationException

internal suspend fun RecoveryScope.homeRecoveryAcquisition(
    acquire: suspend () -> RunRecoveryState,
    readyOwner: AcquisitionSpec
): RunRecoveryIncidentOutcome {
    // A cancellation is rethrown so that the coroutine stops. Any other failure is logged by class
    // name only and treated as Blocked.
    val operationResult = runCatching { acquire() }
        .getOrElse { error ->
            if (error is CancellationException) throw error
            AppLog.logError("ApplicationRunActiveRecovery", "Home recovery operation failed before result: " + error::class.simpleName)
            RunRecoveryState.Blocked
        }
    // If the load fails, or the session belongs to another account or session id, this is null.
    // The terminal fields and the fallback track id are then null too.
    val stored = runCatching {
        ApplicationRunActiveRecovery.store().loadSessionById(readyOwner.clientSessionId)
    }.getOrNull()?.takeIf {
        it.accountIdentity == readyOwner.accountIdentity &&
            it.clientSessionId == readyOwner.clientSessionId
    }
    val paused = operationResult as? RunRecoveryState.Paused
    val succeeded = operationResult as? RunRecoveryState.Resumed
    val status = when (operationResult) {
        is RunRecoveryState.Paused -> RecoveryStatus.PAUSED
        is RunRecoveryState.Resumed -> RecoveryStatus.RUNNING
        RunRecoveryState.Terminal -> RecoveryStatus.TERMINAL
        RunRecoveryState.NoCandidate -> RecoveryStatus.NO_CANDIDATE
        RunRecoveryState.IdentityMismatch -> RecoveryStatus.IDENTITY_MISMATCH
        RunRecoveryState.Blocked -> RecoveryStatus.BLOCKED
    }
    // A Paused reservation comes first, then a Resumed one. Any other state, such as Blocked,
    // falls back to readyOwner.
    val reservation = paused?.reservation ?: succeeded?.reservation ?: readyOwner
    // The stored track id is used only when the state is neither Paused nor Resumed.
    val trackId = when {
        paused != null -> paused.trackId
        succeeded != null -> succeeded.trackId
        else -> stored?.trackId
    }
    val sportInitData = paused?.sportInitData ?: succeeded?.sportInitData
    // If there is no sport init data, default metadata is used. A null noteTitle becomes an empty
    // string.
    val displayMetadata = sportInitData?.let {
        RunRecoveryDisplayMetadata(
            noteTitle = it.noteTitle.orEmpty(),
            jalveNorId = it.jalveNorId,
            jalveNorMap = it.jalveNorMap
        )
    } ?: RunRecoveryDisplayMetadata()
    // NO_CANDIDATE, IDENTITY_MISMATCH and BLOCKED all map to NONE.
    val deferredStep = when (status) {
        RecoveryStatus.PAUSED -> RecoveryAction.MATERIALIZE_PAUSED
        RecoveryStatus.RUNNING -> RecoveryAction.RESUMED
        RecoveryStatus.TERMINAL -> RecoveryAction.TERMINAL
        else -> RecoveryAction.NONE
    }
    // The terminal fields come from the stored session whatever the status is.
    return RunRecoveryIncidentOutcome(
        decision = status,
        owner = reservation,
        trackId = trackId,
        homeRoute = deferredStep,
        display = displayMetadata,
        terminalRevision = stored?.revision,
        terminalState = stored?.state,
        terminalGeneration = stored?.let { RunRecoveryIncidentGeneration.of(it) }
    )
}
