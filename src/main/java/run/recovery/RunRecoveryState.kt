/*
 * Lists the outcomes that a recover call can return. Paused and Resumed carry a reservation, a
 * track id and sport init data; the four singletons carry no data.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import com.dorbevo.sigma.trail.model.SportInitData

sealed interface RunRecoveryState {
    /**
     * Paused is the only state whose reservation identity replaces the caller's identity in the
     * observer's outcome log.
     */
    data class Paused(
        val reservation: AcquisitionSpec,
        val trackId: String,
        val sportInitData: SportInitData,
    ) : RunRecoveryState

    data class Resumed(
        val reservation: AcquisitionSpec,
        val trackId: String,
        val sportInitData: SportInitData,
    ) : RunRecoveryState

    data object NoCandidate : RunRecoveryState
    data object IdentityMismatch : RunRecoveryState
    data object Terminal : RunRecoveryState
    data object Blocked : RunRecoveryState
}
