/*
 * Cleanup only releases the engine's sidecar; the stored failure is not read.
 */
package com.dorbevo.sigma.run.recovery.runtime

private class MarkBlockedOrSidecarCleanup(
    private val engine: RunSessionEngine,
    private val failure: Throwable,
) {
    suspend fun cleanup() {
        engine.sidecar.release()
    }
}
