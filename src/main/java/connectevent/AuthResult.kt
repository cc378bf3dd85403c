package connectevent

/**
 * Outcome of a health-app authorization request: granted says whether the user allowed it.
 */
data class AuthResult(val granted: Boolean)
