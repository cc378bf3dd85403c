package app.run2

/**
 * Valid carries an attempt context, while Active carries an active-run context.
 */
sealed class SessionState {
    object Empty : SessionState()
    data class Valid(val context: RunAttemptContext) : SessionState()
    object Inactive : SessionState()
    data class Active(val context: RunActiveContext) : SessionState()
}
