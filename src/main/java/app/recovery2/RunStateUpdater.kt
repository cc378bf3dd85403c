/*
 * Handles the outcome of trying to bring a run attempt into the running state. When the attempt
 * has a session sequence number, it reads the delivery controller's three completion flags under
 * that controller's lock and records an ENTER_RUNNING_RESULT event. On success it starts
 * collection and the deferred episode and moves the recorder to RUNNING. On failure it queues a
 * checkpoint and ends the matching session. In both cases it then drops the attempt's journal
 * entry and, under the coordinator lock, every in-memory entry tied to its attempt token.
 */
package app.recovery2

import app.run2.RunActiveContext
import app.run2.RunEvent
import app.run2.RunSessionState
import app.runhealth.RunCheckpointAction
import app.runhealth.RunCollectionStartAction
import app.runhealth.SyncController
import app.map.polygon.DeferredAction
import kotlin.jvm.internal.Ref

/**
 * Called as a plain (EnterRunningOutcome) -> Unit. The delivery cell is read only when invoked, so
 * it can be filled after construction.
 */
internal class RunStateUpdater(
    private val coordinator: RunCoordinator,
    private val request: RunActiveContext,
    private val attemptCount: Int,
    private val delivery: Ref.ObjectRef<TerminalDeliveryController?>,
    private val sessionStartedTime: Long,
) : (EnterRunningOutcome) -> Unit {
    override fun invoke(outcome: EnterRunningOutcome) {
        val store = coordinator
        val request = request
        val attemptCount = attemptCount
        val delivery = delivery
        val sessionStartedTime = sessionStartedTime
        val controller = delivery.element
        val sequenceNo = store.attemptStore.sessionSequenceNo(request.runSessionId)
        // The terminal event is only recorded once the attempt has a sequence number.
        if (sequenceNo != null) {
            // If the delivery cell is still empty when a sequence number exists, the !! throws.
            // The three flags are read together under the controller's lock, so the readiness
            // reflects a single moment.
            val terminalReadiness = synchronized(controller!!.lock) {
                RunEnterRunningReadiness(
                    controller.stateMachineDone,
                    controller.timerDone,
                    controller.recorderDone,
                )
            }
            // The time since the session started is the event's duration.
            val firstPublicationElapsedMs = store.elapsedSince(sessionStartedTime)
            // A success maps to "success" with reason "RUNNING_READY", while a failure passes
            // through its own result and reasonCode.
            val resultCategory = when (outcome) {
                EnterRunningOutcome.Succeeded -> "success"
                is EnterRunningOutcome.Failed -> outcome.result
            }
            val reasonCode = when (outcome) {
                EnterRunningOutcome.Succeeded -> "RUNNING_READY"
                is EnterRunningOutcome.Failed -> outcome.reasonCode
            }

            store.recordEvent(
                RunEvent.ENTER_RUNNING_RESULT,
                request.config,
                RunEntryEventSupplier(
                    outcome, request, store, sequenceNo, controller, attemptCount, resultCategory,
                    terminalReadiness, reasonCode, firstPublicationElapsedMs,
                ),
            )
        }

        if (outcome == EnterRunningOutcome.Succeeded) {
            val syncController = SyncController.instance
            val runSessionId = request.runSessionId
            val noteId = request.noteId
            // The sync actions need both ids, so a blank id skips them, but the recorder stage
            // below still changes.
            if (!runSessionId.isBlank() && !noteId.isBlank()) {
                syncController.runSafely(RunCollectionStartAction(syncController, store.observationFactory(), request.config, runSessionId, noteId))
                // The run is running: its episode, started dormant, runs from here on (resume).
                syncController.runSafely(DeferredAction(1, syncController, store.observationFactory(), noteId))
            }
            store.eventRecorder.updateStage(RunSessionState.RUNNING, request.runSessionId, request.noteId)
        } else {
            val syncController = SyncController.instance
            val runSessionId = request.runSessionId
            val noteId = request.noteId
            // As on success, a blank id skips only the checkpoint, and the session is ended
            // regardless.
            if (!runSessionId.isBlank() && !noteId.isBlank()) {
                syncController.runSafely(RunCheckpointAction(syncController, noteId, 1))
            }
            store.eventRecorder.endMatchingSession(request.runSessionId, request.noteId)
        }
        // Cleanup runs for both outcomes, whether or not an event was recorded. The journal entry
        // is deleted only if it still matches this session and attempt token.
        store.journal.deleteIfMatches(request.runSessionId, request.attemptToken)
        synchronized(store.lock) {
            store.runningObservations.remove(request.attemptToken)
            store.runsByAttemptToken.remove(request.attemptToken)
            // Start requests are matched by the attempt token in their snapshot, so every
            // invocation that led to this attempt is removed.
            store.startRequestsByInvocation.entries.removeAll { it.value.snapshot.attemptToken == request.attemptToken }
        }
    }
}
