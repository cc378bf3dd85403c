package connectevent

/**
 * Outcome of a health-app connect, as the connect page receives it: success says whether the
 * link was made.
 */
data class ConnectResult(val success: Boolean)
