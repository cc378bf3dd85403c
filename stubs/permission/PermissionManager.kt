// Stands in for the permission library's manager (not served): the dialog provider it asks through
// and the permissions it treats as location permissions.
package permission

import permissionui.PermissionDialogProvider

object PermissionManager {
    @JvmStatic
    @Volatile
    var handler: PermissionDialogProvider? = null

    @JvmStatic
    @Volatile
    var locationPermissions: Set<String> = emptySet()
}
