package app.run.coroutine

import run.recovery.store.RunStartRequestedFence

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec

/**
 * Recovery operations used when a run starts.
 */
interface RunRecoveryGateway {
    /**
     * These two checks are plain calls; the other methods may suspend.
     */
    fun isRecoverable(reservation: AcquisitionSpec): Boolean

    fun isRecoveryActive(reservation: AcquisitionSpec): Boolean

    suspend fun releaseReservation(reservation: AcquisitionSpec): Boolean

    suspend fun persistRequestedFence(fence: RunStartRequestedFence): Boolean

    suspend fun clearRequestedFence(fence: RunStartRequestedFence)

    /**
     * The two binds take the prepare key, run id and lifecycle state of the accepted start.
     */
    suspend fun bindDurable(reservation: AcquisitionSpec, prepareKey: String, runId: String, lifecycleState: Int): Boolean

    suspend fun bindRuntime(reservation: AcquisitionSpec, prepareKey: String, runId: String, lifecycleState: Int): Boolean
}
