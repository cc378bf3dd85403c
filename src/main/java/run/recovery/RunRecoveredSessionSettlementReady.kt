/*
 * Pairs a stop command id with a claim attempt token.
 */
package run.recovery

data class RunRecoveredSessionSettlementReady(
    val stopCommandId: String,
    val claimAttemptToken: String,
)
