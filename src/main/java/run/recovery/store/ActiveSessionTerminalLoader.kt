/*
 * Reads the active session and resets or refreshes the active lease only when its status disagrees
 * with whether a session exists, then returns that session only if it is STOPPING or FINISHED.
 */
package run.recovery.store

internal class ActiveSessionTerminalLoader(
    private val store: RoomRunRecoveryStore
) {
    suspend fun load(): RunRecoverySession? {
        val session = store.dao.loadActiveSession()?.let(store::toSession)
        val status = if (session == null) SessionStatus.INACTIVE else SessionStatus.ACTIVE

        val lease = store.activeLease
        if (lease.currentStatus() != status) {
            if (session == null) {
                lease.reset()
            } else {
                lease.refresh()
            }
        }

        return session?.takeIf {
            it.state == SessionState.STOPPING || it.state == SessionState.FINISHED
        }
    }
}
