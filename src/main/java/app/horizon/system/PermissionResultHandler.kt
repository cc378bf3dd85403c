/*
 * Maps a permission result to a status string for the callback. A null state or a denial that
 * still allows a rationale gives "denied", and other denials give "restricted". Grants are
 * recorded in CalendarEventHelper.grantedPermissions, and "authorized" is sent only once that
 * shared collection holds two names.
 */
package app.horizon.system

import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.permission2.PermissionState

class PermissionResultHandler(
    private val callback: ResultListener2
) : (PermissionState?) -> Unit {
    override fun invoke(state: PermissionState?) {
        if (state == null) {
            callback.onResult(NativeResult.success("denied"))
            return
        }

        val shouldShowRationale = state.shouldShowRationale
        val isGranted = state.granted

        if (!isGranted && shouldShowRationale) {
            // 用户拒绝但可再次询问
            callback.onResult(NativeResult.success("denied"))
        } else if (!isGranted && !shouldShowRationale) {
            // 永久拒绝或设备限制
            callback.onResult(NativeResult.success("restricted"))
        } else {

            if (isGranted) {
                val name = state.name
                if (!CalendarEventHelper.grantedPermissions.contains(name)) {
                    CalendarEventHelper.grantedPermissions.add(name)
                }
            }
            // Until a second distinct permission is granted, no result is sent for this grant; the
            // contains check keeps duplicates out of the count.
            if (CalendarEventHelper.grantedPermissions.size == 2) {
                callback.onResult(NativeResult.success("authorized"))
            }
            return
        }
    }
}
