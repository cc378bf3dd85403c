package app.run.coroutine

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.viewmodel.RunStartHandshakeCoordinator
import kotlinx.coroutines.CoroutineScope

internal class HandshakeRecoveryJob(private val scope: CoroutineScope, private val coordinator: RunStartHandshakeCoordinator, private val spec: AcquisitionSpec) {
    suspend fun execute() {
        // Returns early when recovery is not active for spec, so releaseReservation runs only for
        // an active recovery.
        if (!coordinator.binder.isRecoveryActive(spec)) return

        try {
            coordinator.binder.releaseReservation(spec)
        } catch (e: Throwable) {
            // failures are ignored
        }
    }
}
