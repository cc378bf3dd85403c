/*
 * Chooses how a run start proceeds from the start type, the restore provenance and the
 * active-owner snapshot. Any start type other than "home_active_owner" uses LEGACY. Such a start
 * gets NEW_ACTIVE only when the snapshot is recoverable, matches the provenance and is RUNNING or
 * PAUSED; otherwise it is BLOCKed.
 */
package app.restore

import run.recovery.RunActiveRestoreOwnerSnapshot
import run.recovery.store.SessionState

object StartModeResolver {

    @JvmStatic
    fun resolve(
        startType: String,
        provenance: ActiveRunRestoreProvenance?,
        activeOwnerSnapshot: RunActiveRestoreOwnerSnapshot?,
    ): StartMode {
        if (startType != "home_active_owner") {
            return StartMode.LEGACY
        }

        if (provenance == null || activeOwnerSnapshot == null) {
            return StartMode.BLOCK
        }

        if (!activeOwnerSnapshot.recoverable) {
            return StartMode.BLOCK
        }

        // Both fields must match, e.g. an equal reservation with a different trackId still blocks.
        val reservationMatches = activeOwnerSnapshot.reservation == provenance.reservation
        val trackIdMatches = activeOwnerSnapshot.trackId == provenance.trackId
        if (!reservationMatches || !trackIdMatches) {
            return StartMode.BLOCK
        }

        return when (activeOwnerSnapshot.state) {
            SessionState.RUNNING,
            SessionState.PAUSED,
            -> StartMode.NEW_ACTIVE
            else -> StartMode.BLOCK
        }
    }
}
