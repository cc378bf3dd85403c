package request

/**
 * Result of a permission request: [onPermissionResult] after a denial (true when the system
 * would still show its rationale), [onDismissResult] when the request closes with everything granted.
 */
interface ResultCallback {
    fun onPermissionResult(userWait: Boolean)
    fun onDismissResult(userWait: Boolean)
}
