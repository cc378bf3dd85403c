package request

/**
 * Told when a permission request comes back: [onReturned] once the request returns (the listener
 * rechecks what is still denied), [onDismissed] when the request is closed without a result.
 */
interface PermissionCheckListener {
    fun onReturned()
    fun onDismissed()
}
