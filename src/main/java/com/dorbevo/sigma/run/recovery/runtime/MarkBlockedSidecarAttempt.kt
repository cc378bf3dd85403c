/*
 * Each attempt only releases the engine's sidecar; the held failure is not read.
 */
package com.dorbevo.sigma.run.recovery.runtime

private class MarkBlockedSidecarAttempt(
    private val engine: RunSessionEngine,
    private val failure: Throwable,
) {
    suspend fun attempt() {
        engine.sidecar.release()
    }
}
