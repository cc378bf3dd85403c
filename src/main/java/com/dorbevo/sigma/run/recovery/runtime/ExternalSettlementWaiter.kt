package com.dorbevo.sigma.run.recovery.runtime

import kotlinx.coroutines.CompletableDeferred

/**
 * Waiter for an external settlement, bound to a claim attempt token.
 */
internal data class ExternalSettlementWaiter(
    val claimAttemptToken: String,
    val completion: CompletableDeferred<Boolean>,
)
