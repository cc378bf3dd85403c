/*
 * Runs a one-shot repair of blocked cold-recovery storage for one recovery id. It builds a
 * RunBlockedRecoveryResetCoordinator from three lambdas. reset reads the owner's current fence,
 * and resetAction maps the first unsettled sport data within 8 seconds. commitAction performs the
 * fenced storage wipe under a lock on its dependency gate. Blank inputs yield Blocked without
 * calling the coordinator, and every exit path ends with finishOperations.finish().
 */
package run.recovery

import app.log.AppLog
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import app.dispatch2.ActionDispatcher
import run.recovery.store.RunRecoveryDependencies
import run.recovery.store.RunRecoveryBlockMarker
import sport.data.SportDataRepository
import java.util.concurrent.CancellationException

internal class ColdStorageRepairCoroutine(
    private val owner: ApplicationRunActiveRecovery,
    private val recoveryId: String,
) {
    suspend fun run() {
        try {
            val accountIdentity = owner.currentOwner()?.accountIdentity.orEmpty()
            val coordinator =
                RunBlockedRecoveryResetCoordinator(
                    reset = { owner.currentFence() },
                    resetAction = {
                        withTimeoutOrNull(8000L) {
                            RecoveryStateMapper.mapNoteIdResult(SportDataRepository().unsettledSportData().first())
                        } ?: TrackState.UnknownTrack
                    },
                    commitAction = { request, retained ->
                        val context = requireNotNull(ApplicationRunActiveRecovery.context)
                        val gate = RunRecoveryDependencies(
                            context,
                            ApplicationRunActiveRecovery.authorityStore(),
                            ActionDispatcher(retained, 23),
                        )
                        synchronized(gate) {
                            // These requires reject a request lacking an account, NoActive proof,
                            // or both command ids, and they run before the fence is written.
                            require(request.accountIdentity.isNotBlank()) { "Reset account identity is required" }
                            require(request.serverNoActiveConfirmed) { "Server NoActive proof is required" }
                            require(request.explicitStartCommandId.isNotBlank() || !request.coldRecoveryCommandId.isNullOrBlank()) {
                                "START or cold recovery command identity is required"
                            }
                            // shouldRecover is re-checked before each destructive step, so an
                            // account switch aborts with a message naming the step not yet run.
                            check(gate.shouldRecover(request)) { "Account changed before blocked recovery reset fence" }
                            // A durable fence marker is written before storage is wiped and restored if clearing it fails.
                            val fence = RunRecoveryBlockMarker(1, "STORAGE_FAILURE", gate.nowMillis())
                            gate.blockMarkerStore.write(fence)
                            // The read-back comparison confirms the fence is stored before
                            // anything is wiped, and a mismatch throws with storage untouched.
                            check(gate.blockMarkerStore.read() == fence) { "Blocked recovery reset fence is not durable" }
                            check(gate.shouldRecover(request)) { "Account changed after blocked recovery reset fence" }
                            if (gate.sidecarFiles.any { it.exists() }) {
                                ApplicationRunActiveRecovery.instance.recoveryDatabase().close()
                            }
                            gate.sidecarFiles.filter { it.exists() }.forEach { file ->
                                check(gate.isSafeToDelete(file)) { "Could not reset blocked recovery file ${file.name}" }
                            }
                            check(gate.sidecarFiles.none { it.exists() }) { "Blocked recovery database reset is incomplete" }
                            check(gate.shouldRecover(request)) { "Account changed before blocked START incident reset" }
                            // onRecoveryStart, onRecoveryDone and scheduler.reset run in this
                            // fixed order, each behind its own account check.
                            gate.onRecoveryStart()
                            check(gate.shouldRecover(request)) { "Account changed before blocked recovery key reset" }
                            gate.onRecoveryDone()
                            check(gate.shouldRecover(request)) { "Account changed before blocked authority reset" }
                            gate.scheduler.reset()
                            check(gate.shouldRecover(request)) { "Account changed before blocked marker clear" }
                            // The marker is cleared only after every reset step succeeded, and the
                            // read-back and final account check confirm the clear.
                            try {
                                gate.blockMarkerStore.clear()
                                check(gate.blockMarkerStore.read() == null) { "Blocked recovery marker clear is not durable" }
                                check(gate.shouldRecover(request)) { "Account changed while blocked marker was cleared" }
                            } catch (cause: Throwable) {
                                // On any failure during the clear, the fence is rewritten and
                                // verified so the blocked state stays recorded.
                                val markerStore = gate.blockMarkerStore
                                try {
                                    markerStore.write(fence)
                                    check(markerStore.read() == fence) {
                                        "Blocked recovery reset fence restoration is not durable"
                                    }
                                } catch (restoreFailure: Throwable) {
                                    // If restoring also fails, the restore failure is thrown with
                                    // the original cause suppressed; otherwise the original cause
                                    // is rethrown.
                                    restoreFailure.addSuppressed(cause)
                                    throw restoreFailure
                                }
                                throw cause
                            }
                        }
                    },
                )
            val result =
                if (accountIdentity.isNotBlank() && recoveryId.isNotBlank()) {
                    coordinator.reset(accountIdentity, "", recoveryId)
                } else {
                    RunResetOutcome.Blocked
                }
            AppLog.logInfo("ApplicationRunActiveRecovery", "Cold recovery storage repair: id=$recoveryId result=$result")
        } catch (cause: Throwable) {
            // Coroutine cancellation is rethrown so it propagates, while every other failure is
            // logged and swallowed.
            if (cause is CancellationException) {
                throw cause
            }
            AppLog.logError("ApplicationRunActiveRecovery", "Cold recovery storage repair failed: id=$recoveryId", cause)
        } finally {
            ApplicationRunActiveRecovery.finishOperations.finish()
        }
    }
}
