/*
 * Records a persistence failure against a run, keyed by the identity carried in the pending
 * failure record.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

private suspend fun RunSessionEngine.consumePersistenceFailureContinuation(
    run: RunRecoverySession,
    pending: RunSessionEngine.PendingPersistenceFailure,
    failure: Throwable,
) {
    recordPersistenceFailure(run, pending.identity, failure)
}
