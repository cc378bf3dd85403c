package app.horizon.system

import android.app.Activity
import android.content.Intent
import app.horizon.result.ResultListener2

class ContactPickAction(
    private val activity: Activity, private val callback: ResultListener2
) : () -> Unit {
    override fun invoke() {
        // The callback is stored before launch, and ContactPickerUtils answers it when request
        // code 4002 comes back.
        ContactPickerUtils.pendingCallback = callback

        val intent = Intent(Intent.ACTION_PICK).apply { type = "vnd.android.cursor.dir/contact" }
        // If no app handles the pick, nothing is launched and the callback stays pending.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivityForResult(intent, 4002)
        }
    }
}
