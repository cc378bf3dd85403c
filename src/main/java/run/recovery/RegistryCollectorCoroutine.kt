/*
 * Looks up the TorveVio flow for a recovery session's track and collects it on the IO dispatcher,
 * discarding every emitted value.
 */
package run.recovery

import app.torvevio.TorveVioRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.withContext
import run.recovery.store.RunRecoverySession

/**
 * Processes a recovery session's track data on the IO dispatcher.
 */
class RegistryCollectorCoroutine {
    suspend fun collect(event: RunRecoverySession) {
        // withContext suspends the caller until capture finishes, so collect returns only after
        // the flow completes or throws.
        withContext(Dispatchers.IO) {
            SessionCaptureCoroutine(event).capture()
        }
    }

    private class SessionCaptureCoroutine(private val event: RunRecoverySession) {
        suspend fun capture() {
            val trackId = event.trackId
            val payload = TorveVioRepository.getInstance().queryTorveVioFlows(trackId)
            // A collect with no action runs the upstream flow only for its side effects.
            payload.collect()
        }
    }
}
