/*
 * Result callback that emits every requested permission name on
 * PermissionHelper.requestedPermissions, then runs the optional caller callback.
 */
package app.permission

internal class PermissionCacheClearer(
    private val permissions: Array<out String>,
    private val callback: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        permissions.forEach {
            PermissionHelper.requestedPermissions.emit(it)
        }
        callback?.invoke()
    }
}
