/*
 * Loads the store's active recovery session; the result may be null.
 */
package com.dorbevo.sigma.run.recovery.runtime

import run.recovery.store.RunRecoverySession

private suspend fun RunSessionEngine.existingPrepareContinuation(): RunRecoverySession? =
    store.loadActiveSession()
