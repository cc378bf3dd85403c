/*
 * Handles the outcome of a recovery load for one run. When called with an optional
 * collection-health contract, it checks that the observation still belongs to the current session.
 * It then moves the active-run store to RUNNING or ends the matching session, posts an
 * ENTER_RUNNING_RESULT event carrying a RecoveryResumeEvent, and clears the observation.
 */
package app.recovery2

import app.runhealth.RunCollectionHealthContract
import app.run2.RunEvent
import app.run2.RunRecoveryContext
import app.run2.RunSessionState

internal class EnterRunningAction(
    private val flow: RecoveryManager,
    private val flowState: RecoveryManager.PendingLoadObservation,
    private val context: RunRecoveryContext,
    private val runId: String,
    private val resumed: Boolean,
    private val entrySource: String,
): (RunCollectionHealthContract?) -> Unit {
    override fun invoke(obj: RunCollectionHealthContract?) {
        val resumed = resumed
        val entrySource = entrySource
        val hasRunCollectionHealth = obj
        val currentSessionId = flow.currentSessionId()
        // If the session changed after the observation began, the stored session is ended and the
        // observation is dropped with its parsed state discarded. Nothing is posted for that stale
        // session.
        if (currentSessionId != flowState.sessionKey) {
            flow.activeRunStore.endMatchingSession(
                noteId = context.noteId,
                recoveryOperationId = context.recoveryOperationId
            )
            flow.clearObservation(runId, preserveParsedState = false)
            return
        }
        if (resumed) {
            flow.activeRunStore.updateStage(
                stage = RunSessionState.RUNNING,
                noteId = context.noteId,
                recoveryOperationId = context.recoveryOperationId
            )
        } else {
            flow.activeRunStore.endMatchingSession(
                noteId = context.noteId,
                recoveryOperationId = context.recoveryOperationId
            )
        }
        // The health flag is true only when the config enables collection health and a contract
        // was supplied. For example, health enabled with a null contract gives false.
        val callback = RecoveryResumeEvent(
            context,
            resumed,
            entrySource,
            flow,
            context.config.isCollectionHealthEnabled && hasRunCollectionHealth != null,
            flowState,
            hasRunCollectionHealth,
        )
        flow.postRecoveryEvent(
            recovery = context,
            sessionKey = flowState.sessionKey,
            event = RunEvent.ENTER_RUNNING_RESULT,
            payload = callback
        )
        // Parsed state is kept here, unlike on the stale-session path above.
        flow.clearObservation(runId, preserveParsedState = true)
    }
}
