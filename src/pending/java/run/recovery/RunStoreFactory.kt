package run.recovery

import com.dorbevo.sigma.run.recovery.persistence.RoomRunRecoveryStore

/**
 * Each call delegates to ApplicationRunActiveRecovery.store(); nothing is cached here.
 */
class RunStoreFactory : () -> RoomRunRecoveryStore {
    override fun invoke(): RoomRunRecoveryStore {
        return ApplicationRunActiveRecovery.store()
    }
}
