/*
 * Answers a refused storage permission with a toast and then a failure result. The code is -3
 * "never_ask_again" when no rationale would be shown, and -2 "denied" otherwise.
 */
package app.ui.share

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2
import toast.ToastUtils
import com.lorvodex.xhsreactnative.R

class PermissionDeniedAction(private val activity: Activity, private val callback: ResultListener2) : () -> Unit {
    override fun invoke() {
        val result = if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            NativeResult.failure(-3, "never_ask_again")
        } else {
            NativeResult.failure(-2, "denied")
        }
        ToastUtils.showText(activity.getString(R.string.xyreactnative_file_store))
        callback.onResult(result)
    }
}
