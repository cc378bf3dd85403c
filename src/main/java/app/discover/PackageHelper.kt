package app.discover

/**
 * The host's permission texts: for each runtime permission it explains, the string resource id of
 * the line shown in the permission request dialog (PermissionHelper.checkPermissions).
 */
interface PackageHelper {
    fun permissionMessages(): Map<String, Int>
}
