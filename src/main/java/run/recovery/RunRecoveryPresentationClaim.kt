/*
 * Value pair of a track id with a numeric claim token.
 */
package run.recovery

data class RunRecoveryPresentationClaim(val trackId: String, val token: Long)
