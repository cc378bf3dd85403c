package session

import kotlinx.coroutines.CompletableDeferred

/** Reads the current account's session, or null while no account is signed in. */
fun interface SessionDelegate {
    fun currentSession(): SessionInfo?
}

/**
 * The app's session holder: [delegate] reads the current session, and [pendingSession] completes
 * once a signed-in account's session is known, for readers that wait for it.
 */
object SessionManager {
    @Volatile
    @JvmField
    var delegate: SessionDelegate? = null

    @JvmField
    val pendingSession = CompletableDeferred<SessionInfo>()
}
