/*
 * Runs when permission to read contacts is denied. It answers any pending contact-picker callback
 * with failure code -1 and logs the denial.
 */
package app.horizon.system

import android.Manifest
import android.app.Activity
import androidx.core.app.ActivityCompat
import app.horizon.result.NativeResult
import app.log.AppLog

class ContactPermissionDenyAction(
    private val activity: Activity
) : () -> Unit {
    override fun invoke() {
        ActivityCompat.shouldShowRequestPermissionRationale(
            activity, Manifest.permission.READ_CONTACTS
        )
        // The shared pending callback stays set here, because only handleContactResult resets it
        // to null.
        ContactPickerUtils.pendingCallback?.let {
            it.onResult(NativeResult.failure(-1, "permission deny"))
        }
        AppLog.logInfo(
            "XhsContactUtils",
            "deny permission，resultJson = null",
        )
    }
}
