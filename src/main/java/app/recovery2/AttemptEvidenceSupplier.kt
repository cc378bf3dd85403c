/*
 * Builds, on each call, the metric attribute map that describes one finished attempt. It starts
 * from the attempt and duration attributes supplied by RunCoordinator. It then adds the attempt
 * number, the result and the reason code, chosen by whether the outcome succeeded or failed.
 * Failed outcomes also add failed-check, recovery-mode and error details.
 */
package app.recovery2

import app.run2.MetricKey

internal class AttemptEvidenceSupplier(
    private val owner: RunCoordinator,
    private val attemptRef: RunCoordinator.ActiveRun,
    private val startTime: Long,
    private val endTime: Long,
    private val outcome: TerminalOutcome,
) : () -> Map<MetricKey, Any?> {
    override fun invoke(): Map<MetricKey, Any?> {
        // The attempt is read at each call, so the map reflects what the reference holds when the
        // map is invoked, not when the supplier was built.
        val attempt = attemptRef.attempt
        return buildMap {
            putAll(RunCoordinator.buildAttemptAttributes(attempt, startTime))
            putAll(RunCoordinator.buildDurationAttributes(endTime))
            // These keys are put after the attempt and duration maps, so they replace any equal
            // keys those maps carried.
            putAll(
                mapOf(
                    MetricKey.ATTEMPT_NO to 1,
                    MetricKey.RESULT to when (outcome) {
                        TerminalOutcome.Succeeded -> "success"
                        is TerminalOutcome.Failed -> outcome.result
                    },
                    MetricKey.REASON_CODE to when (outcome) {
                        TerminalOutcome.Succeeded -> "PRECHECK_PASSED"
                        is TerminalOutcome.Failed -> outcome.reasonCode
                    },
                ),
            )
            if (outcome is TerminalOutcome.Failed) {
                putAll(mapOf(
                    MetricKey.FAILED_CHECK to outcome.failedCheck,
                    MetricKey.RECOVERY_MODE to outcome.recoveryMode,
                ))
                // Error domain and code go through nonBlankAttributes, whereas failed check and
                // recovery mode above are put as they are.
                putAll(RunCoordinator.nonBlankAttributes(
                    MetricKey.ERROR_DOMAIN to outcome.errorDomain,
                    MetricKey.ERROR_CODE to outcome.errorCode,
                ))
            }
        }
    }
}
