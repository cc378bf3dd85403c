/*
 * Function object that returns the application-wide Room recovery store when invoked.
 */
package run.recovery

import run.recovery.store.RoomRunRecoveryStore

class RunStoreFactory : () -> RoomRunRecoveryStore {
    override fun invoke(): RoomRunRecoveryStore {
        return ApplicationRunActiveRecovery.store()
    }
}
