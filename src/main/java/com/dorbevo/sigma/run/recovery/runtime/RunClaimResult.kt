/*
 * Outcome of a claim: only Claimed carries a RunSessionBridge, and the other three are stateless
 * singletons.
 */
package com.dorbevo.sigma.run.recovery.runtime

sealed interface RunClaimResult {
    data class Claimed(val capability: RunSessionBridge) : RunClaimResult
    object Rejected : RunClaimResult
    object Unavailable : RunClaimResult
    object NotClaimed : RunClaimResult
}
