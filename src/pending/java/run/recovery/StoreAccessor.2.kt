package run.recovery

import com.dorbevo.sigma.run.recovery.persistence.RoomRunRecoveryStore

/**
 * Bound reference to the recovery store of [ApplicationRunActiveRecovery].
 */
internal val storeReference: () -> RoomRunRecoveryStore = ApplicationRunActiveRecovery::store
