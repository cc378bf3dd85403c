/*
 * Pairs a reservation spec and track id with session state and a recoverable flag.
 */
package run.recovery

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec
import run.recovery.store.SessionState

data class RunActiveRestoreOwnerSnapshot(
    val reservation: AcquisitionSpec,
    val trackId: String,
    val state: SessionState,
    val recoverable: Boolean)
