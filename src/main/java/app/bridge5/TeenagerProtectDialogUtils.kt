package app.bridge5

import android.app.Activity
import android.app.Dialog
import app.teenager.TeenagerProtectDialog

/** Shows the teenager-protection dialog for a marathon sign-up; either answer closes it. */
object TeenagerProtectDialogUtils {
    fun showTeenProtectDialog(activity: Activity, year: Int) {
        val close: (Dialog) -> Unit = { it.dismiss() }
        TeenagerProtectDialog(activity, year, "marathon", close, close).show()
    }
}
