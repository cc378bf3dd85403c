/*
 * Persists the run-start requested fence through the coordinator's binder, returning true on
 * success and false on any failure.
 */
package app.run.coroutine

import com.dorbevo.sigma.run.viewmodel.RunStartHandshakeCoordinator
import run.recovery.store.RunStartRequestedFence
import java.util.concurrent.CancellationException

internal class HandshakeTerminalJob(private val coordinator: RunStartHandshakeCoordinator, private val request: RunStartRequestedFence) {
    suspend fun execute(): Boolean {
        return try {
            coordinator.binder.persistRequestedFence(request)
            true
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine still stops.
            if (e is CancellationException) throw e
            false
        }
    }
}
