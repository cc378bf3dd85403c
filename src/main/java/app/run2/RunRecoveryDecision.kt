/*
 * Recovery decision: Bound and Conflict carry a context, while NotBound and Released carry none.
 */
package app.run2

sealed class RunRecoveryDecision {
    data class Bound(
        val context: RunRecoveryContext,
    ) : RunRecoveryDecision()

    data class Conflict(
        val context: RunRecoveryContext,
    ) : RunRecoveryDecision()

    object NotBound : RunRecoveryDecision()
    object Released : RunRecoveryDecision()
}
