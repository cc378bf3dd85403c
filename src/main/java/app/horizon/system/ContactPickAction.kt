package app.horizon.system

import android.app.Activity
import android.content.Intent
import app.horizon.result.NativeResult
import app.horizon.result.ResultListener2

class ContactPickAction(
    private val activity: Activity, private val callback: ResultListener2
) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Intent.ACTION_PICK).apply { type = "vnd.android.cursor.dir/contact" }
        // If no app handles the pick, nothing is launched and the callback is answered with a
        // failure.
        if (intent.resolveActivity(activity.packageManager) != null) {
            // The callback is stored before launch, and ContactPickerUtils answers it when request
            // code 4002 comes back.
            ContactPickerUtils.pendingCallback = callback
            activity.startActivityForResult(intent, 4002)
        } else {
            callback.onResult(NativeResult.failure(-1, "no contact picker available"))
        }
    }
}
