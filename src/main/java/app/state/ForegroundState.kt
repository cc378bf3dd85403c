package app.state

/**
 * Whether the app process is in the foreground: set on the process lifecycle's start and stop.
 */
object ForegroundState {
    @Volatile
    var isInForeground: Boolean = false
}
