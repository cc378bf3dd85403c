/*
 * Wraps a permission-result callback. A non-null state has its name emitted on
 * PermissionHelper.requestedPermissions, and the wrapped callback then runs in every case,
 * including null.
 */
package app.permission

import app.permission2.PermissionState

internal class PermissionResultCallback(
    private val callback: (PermissionState?) -> Unit
) : (PermissionState?) -> Unit {
    override fun invoke(state: PermissionState?) {
        state?.let {
            PermissionHelper.requestedPermissions.emit(it.name)
        }
        callback.invoke(state)
    }

}
