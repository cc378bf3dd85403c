/*
 * A function value that fetches the recovery store on each call.
 */
package run.recovery

import run.recovery.store.RoomRunRecoveryStore

internal val storeAccessor: () -> RoomRunRecoveryStore = ApplicationRunActiveRecovery::store
