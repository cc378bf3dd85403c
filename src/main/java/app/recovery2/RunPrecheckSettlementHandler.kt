package app.recovery2

import app.run2.MetricKey
import app.run2.RunEvent
import kotlin.jvm.internal.Ref

/**
 * Settles a run's precheck once its gate publishes the outcome. PRECHECK_RESULT is recorded for
 * the attempt (PRECHECK_PASSED on success, the failure's own result, reason, failed check and
 * recovery mode otherwise), and a failed precheck ends the run the way a user cancel of a run
 * without a gate does: once, through precheckOutcome, deleting its journal entry and cancelling it.
 */
internal class RunPrecheckSettlementHandler(
    private val coordinator: RunCoordinator,
    private val runRef: Ref.ObjectRef<RunCoordinator.ActiveRun>,
) : (TerminalOutcome) -> Unit {
    override fun invoke(outcome: TerminalOutcome) {
        val run = runRef.element
        // A passed precheck makes the run a running one (recordStartRequest, cancelByUser).
        if (outcome == TerminalOutcome.Succeeded) run.running = true
        val attempt = run.attempt
        val durationMs = coordinator.elapsedSince(run.startedAtMs)
        // As for the start result, the store's value for the session is the sequence number; without
        // one nothing is recorded.
        val sequenceNo = coordinator.attemptStore.getElapsedTime(attempt.runSessionId)
        if (sequenceNo != null) {
            coordinator.recordEvent(RunEvent.PRECHECK_RESULT, attempt.config) {
                val result = when (outcome) {
                    TerminalOutcome.Succeeded -> mapOf(
                        MetricKey.RESULT to "success",
                        MetricKey.REASON_CODE to "PRECHECK_PASSED",
                    )
                    is TerminalOutcome.Failed -> mapOf(
                        MetricKey.RESULT to outcome.result,
                        MetricKey.REASON_CODE to outcome.reasonCode,
                        MetricKey.FAILED_CHECK to outcome.failedCheck,
                        MetricKey.RECOVERY_MODE to outcome.recoveryMode,
                        MetricKey.ERROR_DOMAIN to outcome.errorDomain,
                        MetricKey.ERROR_CODE to outcome.errorCode,
                    )
                }
                RunCoordinator.buildAttemptAttributes(attempt, sequenceNo) + result +
                    RunCoordinator.buildDurationAttributes(durationMs)
            }
        }
        if (outcome is TerminalOutcome.Failed && run.precheckOutcome.tryPublish(RunCoordinator.AdoptionGateHolder)) {
            coordinator.journal.deleteIfMatches(attempt.runSessionId, attempt.attemptToken)
            coordinator.cancelActiveRun(run)
        }
    }
}
