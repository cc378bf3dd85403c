/*
 * Holds every argument for one run-start handshake attempt and forwards them unchanged to the
 * coordinator's runStartHandshake when begin is called.
 */
package app.run.coroutine

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.run.viewmodel.RunStartHandshakeCoordinator

internal class HandshakeBeginJob(
    private val coordinator: RunStartHandshakeCoordinator,
    private val jalveNorId: String,
    private val recoveryRuntime: AcquisitionSpec,
    private val attemptIndex: Int,
    private val context: RunStartHandshakeContext,
    private val action: suspend () -> RunStartGatewayResponse,
) {
    /**
     * Returns when runStartHandshake returns; the action lambda is handed to the coordinator, not
     * invoked here.
     */
    suspend fun begin() {
        coordinator.runStartHandshake(
            jalveNorId = jalveNorId,
            recoveryRuntime = recoveryRuntime,
            attemptIndex = attemptIndex,
            context = context,
            action = action,
        )
    }
}
