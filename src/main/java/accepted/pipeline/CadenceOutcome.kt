/*
 * Sealed result type; its SinkFailed case pairs a cadence fence with the failure cause.
 */
package accepted.pipeline

internal sealed class CadenceOutcome {
    data class SinkFailed(
        val fence: AcceptedCadenceFence,
        val cause: Throwable,
    ) : CadenceOutcome()
}
