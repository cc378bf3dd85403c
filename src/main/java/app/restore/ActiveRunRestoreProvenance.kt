/*
 * Pairs a recovery reservation with the track id that an active restore claims to continue.
 */
package app.restore

import com.dorbevo.sigma.run.recovery.runtime.AcquisitionSpec

data class ActiveRunRestoreProvenance(
    val reservation: AcquisitionSpec,
    val trackId: String
)
