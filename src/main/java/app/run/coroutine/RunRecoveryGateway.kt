package app.run.coroutine

import run.recovery.store.RunStartRequestedFence

import com.dorbevo.sigma.run.recovery.runtime.RunReservation

/**
 * Recovery operations used when a run starts.
 */
interface RunRecoveryGateway {
    /**
     * These two checks are plain calls; the other methods may suspend.
     */
    fun isRecoverable(reservation: RunReservation): Boolean

    fun isRecoveryActive(reservation: RunReservation): Boolean

    suspend fun releaseReservation(reservation: RunReservation): Boolean

    suspend fun persistRequestedFence(fence: RunStartRequestedFence): Boolean

    suspend fun clearRequestedFence(fence: RunStartRequestedFence)

    /**
     * The two binds take the prepare key, run id and lifecycle state of the accepted start.
     */
    suspend fun bindDurable(reservation: RunReservation, prepareKey: String, runId: String, lifecycleState: Int): Boolean

    suspend fun bindRuntime(reservation: RunReservation, prepareKey: String, runId: String, lifecycleState: Int): Boolean
}
