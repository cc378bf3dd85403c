/*
 * Runs when location permission is denied. It tells a plain denial from a permanent one, shows a
 * toast asking the user to enable location permission, and reports the failure to the caller.
 */
package app.horizon.system

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import app.log.AppLog
import com.lorvodex.rn.bridge.R
import toast.ToastUtils

class PermissionDeniedAction(
    private val activity: Activity,
    private val callback: ResultListener2,
) : () -> Unit {

    override fun invoke() {
        // Only fine location is checked. Android returns true after a plain denial and false, for
        // example, once the user chose not to be asked again, which selects -2 or -3.
        val canRequest = ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            Manifest.permission.ACCESS_FINE_LOCATION,
        )
        val bizCode = if (canRequest) LocationBridgeUtil.ERROR_CODE_PERMISSION_DENIED
        else LocationBridgeUtil.ERROR_CODE_PERMISSION_PERMANENT_DENIED
        // The toast appears for both codes, before the callback runs.
        ToastUtils.showText(activity.getString(R.string.react_bridge_open_location_permission))
        callback.onResult(
            NativeResult(
                0,
                mapOf(
                    LocationBridgeUtil.KEY_BIZ_CODE to bizCode.toString(),
                    LocationBridgeUtil.KEY_BIZ_MSG to "permission deny",
                ),
                "",
            )
        )
        AppLog.logInfo(LocationBridgeUtil.TAG, "deny permission，resultJson = null")
    }
}
