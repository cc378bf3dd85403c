package com.dorbevo.sigma.run.recovery.runtime

import app.coroutines.r_2

/**
 * Waiter for an external settlement, bound to a claim attempt token.
 */
internal data class ExternalSettlementWaiter(
    val claimAttemptToken: String,
    val completion: r_2<Boolean>,
)
