/*
 * Disables engine persistence, discarding any throwable the disable call raises.
 */
package com.dorbevo.sigma.run.recovery.runtime

private suspend fun RunSessionEngine.disablePersistenceContinuation(
    failure: Throwable,
) {
    try {
        disablePersistence()
    } catch (_: Throwable) {
    }
}
