/*
 * Runs one start handshake. A requested fence may be persisted in the background while the
 * caller's start action runs. Afterwards the returned track id is bound durably or at runtime, and
 * the reservation is released unless it was bound or kept. A result is then reported to the
 * listener, and the terminal state is published only if state still holds InFlight for the same
 * attempt id.
 */
package com.dorbevo.sigma.run.viewmodel

import run.recovery.store.RunStartBindUncertainEvidence
import run.recovery.store.RunStartRequestedFence

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec

import java.util.UUID
import java.util.concurrent.CancellationException

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import app.run.coroutine.RunRecoveryGateway
import app.run.coroutine.RunStartGatewayResponse
import app.run.coroutine.RunStartHandshakeContext
import app.run.coroutine.RunStateListener
import app.run.coroutine.RunStartResult

internal class RunStartHandshakeCoordinator(
    val scope: CoroutineScope,
    val binder: RunRecoveryGateway,
    private val resultReporter: RunStateListener = StartRunViewModel.RunEventListener,
    val idFactory: () -> String = { UUID.randomUUID().toString() },
) {
    // Guards the check-and-set of state at the end of a handshake, so a terminal result never
    // replaces another attempt's InFlight.
    val lock = Any()
    val pendingKeys = linkedSetOf<String>()
    // Starts as Idle; runStartHandshake never sets InFlight itself and only replaces a matching
    // InFlight with a terminal state.
    val state = MutableStateFlow<SubmitState>(SubmitState.Idle)
    val stateScope = state.asStateFlow()

    suspend fun runStartHandshake(
        jalveNorId: String,
        recoveryRuntime: AcquisitionSpec,
        attemptIndex: Int,
        context: RunStartHandshakeContext,
        action: suspend () -> RunStartGatewayResponse,
    ) {
        val attemptId = jalveNorId
        val reservation = recoveryRuntime
        val lifecycleState = attemptIndex
        // These flags drive the finally block: the reservation is released unless bound is true or
        // retainReservation was set.
        var persisted = false
        var commandStarted = false
        var bound = false
        var retainReservation = false
        var persistJob: Deferred<Boolean>? = null
        val terminal: SubmitState.Terminal = try {
            // For a non-recoverable reservation no fence is written, so persisted stays false and
            // only the runtime bind path can run.
            val recoverable = binder.isRecoverable(reservation)
            val requestedFence = RunStartRequestedFence(
                incidentId = attemptId,
                requestAttemptId = attemptId,
                clientSessionId = reservation.clientSessionId,
                accountIdentity = reservation.accountIdentity,
                sportType = lifecycleState,
            )
            val job = if (recoverable) {
                // Starts before action() so the fence write overlaps the command; its result is
                // read later without suspending.
                scope.async(Dispatchers.IO) { binder.persistRequestedFence(requestedFence) }
            } else {
                null
            }
            persistJob = job
            // Set before action() so that any throw or cancellation from the action counts as
            // happening after the command started.
            commandStarted = true
            val outcome = action()
            // Only a persist that already finished counts; an unfinished one is abandoned.
            persisted = when {
                job == null -> false
                // runCatching turns a failed persist into false, which sends the flow to the
                // runtime bind.
                job.isCompleted -> runCatching { job.await() }.getOrDefault(false)
                else -> {
                    job.cancel()
                    false
                }
            }
            // Running type 2 means a recovery already exists for this start.
            if (outcome.success && outcome.runningType != 2) {
                val runId = outcome.trackId ?: ""
                // A success with a null or blank trackId throws this type, which is reported as
                // PERSISTENCE_FAILED even though no persist failed.
                if (runId.isBlank()) throw RunStartDurableBindException()
                val prepareKey = "prepare:" + reservation.clientSessionId
                val evidence = RunStartBindUncertainEvidence(
                    requestedFence.incidentId,
                    requestedFence.requestAttemptId,
                    reservation.clientSessionId,
                    reservation.accountIdentity,
                    runId,
                    prepareKey,
                    lifecycleState,
                )
                if (persisted) {
                    try {
                        // The throw on false is caught just below, where persisted is reset, so a
                        // runtime bind is tried instead.
                        if (!binder.bindDurable(reservation, prepareKey, runId, lifecycleState)) {
                            throw RunStartDurableBindException()
                        }
                        bound = true
                        scheduleStartIncidentCleanup(requestedFence, job)
                    } catch (error: Throwable) {
                        if (error is CancellationException) throw error
                        // Durable bind failed: fall back to the runtime bind below.
                        persisted = false
                        retainReservation = false
                    }
                }
                if (!persisted) {
                    bound = binder.bindRuntime(
                        reservation,
                        evidence.commandId,
                        evidence.trackId,
                        evidence.sportType,
                    )
                    if (!bound) throw RunStartRuntimeBindException()
                    // Cleanup is scheduled only after a successful bind; if the runtime bind
                    // fails, the fence is not cleared here.
                    scheduleStartIncidentCleanup(requestedFence, job)
                }
            } else {
                // A rejected or recovery-exists outcome needs no bind; only the fence is cleared,
                // and finally releases the reservation because bound stays false.
                scheduleStartIncidentCleanup(requestedFence, job)
            }
            SubmitState.Completed(attemptId, reservation, context, outcome, persisted)
        } catch (error: Throwable) {
            if (error is CancellationException) {
                // After action() started, cancellation keeps the reservation; before that point,
                // finally releases it.
                if (commandStarted) retainReservation = true
                throw error
            }
            // For example, a blank trackId after a finished persist leaves persisted true, so the
            // reservation is kept.
            if (commandStarted && persisted) retainReservation = true
            SubmitState.Failed(attemptId, reservation, context, error)
        } finally {
            // Cancels any unfinished persist on every exit; a job that has already completed is
            // unaffected.
            persistJob?.cancel()
            if (!bound && !retainReservation) {
                // NonCancellable lets the release finish even while this coroutine is being
                // cancelled.
                withContext(NonCancellable) { binder.releaseReservation(reservation) }
            }
        }
        // success=false maps to BUSINESS_REJECTED whatever runningType is; success with
        // runningType 2 maps to RECOVERY_EXISTS.
        val report = when (terminal) {
            is SubmitState.Completed -> {
                val outcome = terminal.response
                val result = if (!outcome.success) {
                    RunStartResult.BUSINESS_REJECTED
                } else if (outcome.runningType == 2) {
                    RunStartResult.RECOVERY_EXISTS
                } else {
                    RunStartResult.SUCCESS
                }
                ReserveOutcome.Completed(reservation, outcome.trackId, result, null)
            }
            is SubmitState.Failed -> {
                val failure = terminal.throwable
                // Durable bind errors are swallowed above, so only the blank-trackId case reaches
                // PERSISTENCE_FAILED; runtime bind and action errors become COMMAND_FAILED.
                val result = if (failure is RunStartDurableBindException) {
                    RunStartResult.PERSISTENCE_FAILED
                } else {
                    RunStartResult.COMMAND_FAILED
                }
                ReserveOutcome.Completed(reservation, null, result, failure)
            }
            else -> error("Handshake terminal observation requires terminal state")
        }
        // Listener errors are ignored so the state update below still happens.
        runCatching { resultReporter.onChanged(report) }
        synchronized(lock) {
            // If state is Idle or belongs to another attempt, the terminal state is dropped even
            // though the report was already sent.
            val current = state.value as? SubmitState.InFlight
            if (current?.attemptId == attemptId) {
                state.value = terminal
            }
        }
    }

    // Does nothing without a persist job; otherwise clears the fence on IO once that job ends,
    // ignoring clear errors.
    private fun scheduleStartIncidentCleanup(
        requestedFence: RunStartRequestedFence,
        persistJob: Deferred<Boolean>?,
    ) {
        if (persistJob == null) return
        scope.launch(Dispatchers.IO) {
            // join also returns when the job is cancelled, so the clear runs even if finally
            // cancelled the write.
            persistJob.join()
            runCatching { binder.clearRequestedFence(requestedFence) }
        }
    }

}
