package app.permission

/**
 * Result of a permission request: [onGranted] with whether every asked permission was granted,
 * [onDenied] with whether the user chose not to be asked again.
 */
interface PermissionCallback {
    fun onDenied(doNotAskAgain: Boolean)

    fun onGranted(allGranted: Boolean)
}
